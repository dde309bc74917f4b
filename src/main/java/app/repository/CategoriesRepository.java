/*
 * Keeps the state behind loading categories: an in-flight flag, a result LiveData, a status
 * LiveData and one reused response JSONObject, all static under the single instance. When no
 * request is pending, loadCategories resets the LiveData values and sends the company_id and
 * purchase_code stored in AppHelper.contextHelper to ApiService.getCategories. CategoriesCallback
 * then clears the flag and publishes the outcome.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.CategoriesResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class CategoriesRepository {
   @NotNull
   public static final CategoriesRepository instance = new CategoriesRepository();
   private static boolean loading;
   @NotNull
   private static MutableLiveData<CategoriesResponse> result = new MutableLiveData<>();
   @NotNull
   private static MutableLiveData<JSONObject> status = new MutableLiveData<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private CategoriesRepository() {
   }

   @NotNull
   public final MutableLiveData<JSONObject> getStatus() {
      return status;
   }

   @NotNull
   public final JSONObject getResponse() {
      return response;
   }

   @NotNull
   public final MutableLiveData<CategoriesResponse> getResult() {
      return result;
   }

   public final void loadCategories(@NotNull Context appContext) {
      // On an emulator only a toast is shown; neither LiveData changes and nothing is sent.
      if (AppHelper.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         result.setValue(null);
         status.setValue(null);
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            ApiClientPrimary.getClient().create(ApiService.class).getCategories(AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("purchase_code"), timeStamp, timeZone).enqueue(new CategoriesCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      CategoriesRepository.loading = loading;
   }
}
