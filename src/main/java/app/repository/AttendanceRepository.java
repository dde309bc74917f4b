/*
 * Holds the shared state for loading attendance: a loading flag, a result LiveData, a status
 * LiveData and a reusable response JSONObject, all static behind the single instance.
 * loadAttendance clears both LiveData values and, unless a request is already in flight, enqueues
 * the call with an AttendanceCallback. That callback clears the flag and fills the status and
 * result.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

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

public final class AttendanceRepository {
   @NotNull
   public static final AttendanceRepository instance = new AttendanceRepository();
   /**
    * Set before enqueueing and cleared by AttendanceCallback through setLoading, so loadAttendance
    * runs at most one request at a time.
    */
   private static boolean loading;
   @NotNull
   private static MutableLiveData<AttendanceResponse> result = new MutableLiveData<>();
   @NotNull
   private static MutableLiveData<JSONObject> status = new MutableLiveData<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private AttendanceRepository() {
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
   public final MutableLiveData<AttendanceResponse> getResult() {
      return result;
   }

   public final void loadAttendance(@NotNull Context appContext) {
      if (AppHelper.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         // Cleared before the loading check, so observers see null even when a request is already
         // running and no new one is sent.
         result.setValue(null);
         status.setValue(null);
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            ApiClientPrimary.getClient().create(ApiService.class).getAttendance(AppHelper.contextHelper.getString("userid"), AppHelper.contextHelper.getString("purchase_code"), timeStamp, timeZone).enqueue(new AttendanceCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      AttendanceRepository.loading = loading;
   }
}
