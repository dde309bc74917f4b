/*
 * Receives the outcome of the attendance request that AttendanceRepository.loadAttendance enqueues
 * and writes it into that repository's shared state. Each path first clears the repository's
 * loading flag. It then overwrites the status, message and e keys of the shared response
 * JSONObject, publishes that object on the status LiveData and sets the result LiveData. A
 * successful body is published and replaced by null at once, so only observers active at that
 * moment receive it.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.AttendanceResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class AttendanceCallback implements Callback<AttendanceResponse> {
   final Context context;

   AttendanceCallback(Context context) {
      this.context = context;
   }

   @Override
   public void onFailure(@NotNull Call<AttendanceResponse> call, @NotNull Throwable t) {
      try {
         AppSyncPleaseWait.stopDialog(this.context);
         AttendanceRepository repository = AttendanceRepository.instance;
         repository.setLoading(false);
         Log.wtf("Hulk-" + AttendanceCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
         repository.getResponse().put("status", false);
         repository.getResponse().put("message", "Failed to load data internally: onFailure-45");
         repository.getResponse().put("e", t);
         // The same JSONObject instance goes out on every call. setValue notifies observers even
         // though the reference is unchanged, and an observer that keeps the reference sees later
         // overwrites.
         repository.getStatus().setValue(repository.getResponse());
         repository.getResult().setValue(null);
      } catch (JSONException jsonException) {
         // JSONObject.put declares the checked JSONException, which this Callback override cannot
         // declare, so it is rethrown unchecked.
         throw sneakyThrow(jsonException);
      }
   }

   @Override
   public void onResponse(@NotNull Call<AttendanceResponse> call, @NotNull Response<AttendanceResponse> response) {
      try {
         AttendanceRepository repository = AttendanceRepository.instance;
         // Cleared first so that a throw while publishing still lets the next loadAttendance send
         // a request.
         repository.setLoading(false);

         try {
            // An error HTTP code goes to the catch below and is reported as a failure.
            if (!response.isSuccessful()) throw new HttpException(response);
            repository.getResponse().put("status", true);
            repository.getResponse().put("message", "data loaded successfully");
            repository.getResponse().put("e", "No error");
            repository.getStatus().setValue(repository.getResponse());
            // body() can be null for a 2xx reply with no content, such as 204, in which case
            // observers see null here.
            repository.getResult().setValue(response.body());
            // reset the result after delivering it
            repository.getResult().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + AttendanceCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
            repository.getResponse().put("status", false);
            // When delivery throws, the status stream carries a failure after the success already
            // published.
            repository.getResponse().put("message", "Error loading data: catch-32");
            repository.getResponse().put("e", e);
            repository.getStatus().setValue(repository.getResponse());
            repository.getResult().setValue(null);
         }
      } catch (JSONException jsonException) {
         throw sneakyThrow(jsonException);
      }

   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
