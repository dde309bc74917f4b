package app.repository;

import android.content.Context;

import androidx.lifecycle.s_2;

import appsync.ai.kotlintemplate.Reqs.AttendanceResponse;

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
 * Singleton whose static fields are shared by every caller: one loading flag, result stream,
 * status stream and response object.
 */
public final class AttendanceRepository {
   @NotNull
   public static final AttendanceRepository instance = new AttendanceRepository();
   private static boolean loading;
   @NotNull
   private static s_2<AttendanceResponse> result = new s_2<>();
   @NotNull
   private static s_2<JSONObject> status = new s_2<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private AttendanceRepository() {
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
   public final s_2<AttendanceResponse> getResult() {
      return result;
   }

   /**
    * A repeated call while loading only clears result and status and starts no new request.
    */
   public final void loadAttendance(@NotNull Context appContext) {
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
            ApiClientPrimary.getClient().b(ApiService.class).getAttendance(AppHelper.storage.getString("userid"), AppHelper.storage.getString("purchase_code"), timeStamp, timeZone).j(new AttendanceCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      AttendanceRepository.loading = loading;
   }
}
