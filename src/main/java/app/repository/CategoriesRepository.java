package app.repository;

import android.content.Context;

import androidx.lifecycle.s_2;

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

/**
 * Singleton with static loading flag, streams and response object shared by all callers.
 */
public final class CategoriesRepository {
   @NotNull
   public static final CategoriesRepository instance = new CategoriesRepository();
   private static boolean loading;
   @NotNull
   private static s_2<CategoriesResponse> result = new s_2<>();
   @NotNull
   private static s_2<JSONObject> status = new s_2<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private CategoriesRepository() {
   }

   @NotNull
   public final s_2<JSONObject> getStatus() {
      return status;
   }

   @NotNull
   public final JSONObject getResponse() {
      return response;
   }

   @NotNull
   public final s_2<CategoriesResponse> getResult() {
      return result;
   }

   /**
    * While a request is running, a further call clears result and status but does not send another
    * request.
    */
   public final void loadCategories(@NotNull Context appContext) {
      if (AppHelper.isEmulator(appContext)) {
         // Returns without clearing the earlier result or status.
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         result.n(null);
         status.n(null);
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            // The company_id, purchase_code, time and zone values are read when the request is
            // made.
            ApiClientPrimary.getClient().b(ApiService.class).getCategories(AppHelper.storage.getString("company_id"), AppHelper.storage.getString("purchase_code"), timeStamp, timeZone).j(new CategoriesCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      CategoriesRepository.loading = loading;
   }
}
