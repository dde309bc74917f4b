/*
 * Manages loading the counters: a static in-flight flag, result and status LiveData, and a reused
 * response JSONObject sit behind the single instance. loadCounters clears both LiveData values. If
 * no request is pending, it sets the flag and enqueues ApiService.getCounters with the stored
 * route_id, userid, company_id and purchase_code plus the encrypted time and time zone.
 * CountersRepositoryCallback clears the flag and publishes the outcome.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.CountersResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class CountersRepository {
   @NotNull
   public static final CountersRepository instance = new CountersRepository();
   private static boolean loading;
   @NotNull
   private static MutableLiveData<CountersResponse> result = new MutableLiveData<>();
   @NotNull
   private static MutableLiveData<JSONObject> status = new MutableLiveData<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private CountersRepository() {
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
   public final MutableLiveData<CountersResponse> getResult() {
      return result;
   }

   public final void loadCounters(@NotNull Context appContext) {
      if (AppHelper.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         result.setValue(null);
         status.setValue(null);
         // A second call while one is pending still clears result and status above but sends
         // nothing, so its observers only hear from the pending request's callback.
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            // TimeZone.getDefault().getID() yields an ID such as Asia/Kolkata, which is encrypted
            // before sending.
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            ApiClientPrimary.getClient().create(ApiService.class).getCounters(AppHelper.contextHelper.getString("route_id"), AppHelper.contextHelper.getString("userid"), AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("purchase_code"), timeStamp, timeZone).enqueue(new CountersRepositoryCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      CountersRepository.loading = loading;
   }
}
