package app.repository;

import android.content.Context;

import androidx.lifecycle.s_2;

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

/**
 * Singleton; loading flag, streams and response object are static and shared.
 */
public final class CountersRepository {
   @NotNull
   public static final CountersRepository instance = new CountersRepository();
   private static boolean loading;
   @NotNull
   private static s_2<CountersResponse> result = new s_2<>();
   @NotNull
   private static s_2<JSONObject> status = new s_2<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private CountersRepository() {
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
   public final s_2<CountersResponse> getResult() {
      return result;
   }

   /**
    * A call during a running request only clears result and status.
    */
   public final void loadCounters(@NotNull Context appContext) {
      if (AppHelper.isEmulator(appContext)) {
         // Returns without clearing result or status.
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         result.n(null);
         status.n(null);
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            // route_id, userid, company_id and purchase_code come from storage at request time, in
            // that order.
            ApiClientPrimary.getClient().b(ApiService.class).getCounters(AppHelper.storage.getString("route_id"), AppHelper.storage.getString("userid"), AppHelper.storage.getString("company_id"), AppHelper.storage.getString("purchase_code"), timeStamp, timeZone).j(new CountersCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      CountersRepository.loading = loading;
   }
}
