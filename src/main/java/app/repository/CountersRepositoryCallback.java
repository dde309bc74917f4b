/*
 * Turns the outcome of the counters request that CountersRepository.loadCounters enqueues into
 * updates of that repository's shared state. Each path first releases the loading flag. It then
 * rewrites the status, message and e keys of the shared response JSONObject, publishes that object
 * through the status LiveData and sets the result LiveData. A successful body is set and
 * immediately replaced with null, so observers registered at that moment get it and later ones see
 * only null.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.CountersResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CountersRepositoryCallback implements Callback<CountersResponse> {
   final Context context;

   CountersRepositoryCallback(Context context) {
      this.context = context;
   }

   @Override
   public void onFailure(@NotNull Call<CountersResponse> call, @NotNull Throwable t) {
      try {
         // The wait dialog is dismissed here only; onResponse does not touch it.
         AppSyncPleaseWait.stopDialog(this.context);
         CountersRepository repository = CountersRepository.instance;
         repository.setLoading(false);
         Log.wtf("Hulk-" + CountersRepositoryCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
         repository.getResponse().put("status", false);
         repository.getResponse().put("message", "Failed to load data internally: onFailure-45");
         repository.getResponse().put("e", t);
         // Status is published before result, so an observer of result can read the matching
         // status value at that point.
         repository.getStatus().setValue(repository.getResponse());
         repository.getResult().setValue(null);
      } catch (JSONException jsonException) {
         // Callback methods cannot declare checked exceptions, so the JSONException that
         // JSONObject.put declares is rethrown unchecked.
         throw sneakyThrow(jsonException);
      }
   }

   @Override
   public void onResponse(@NotNull Call<CountersResponse> call, @NotNull Response<CountersResponse> response) {
      try {
         CountersRepository repository = CountersRepository.instance;
         // Released before any publishing so that an exception from an observer cannot leave
         // loadCounters blocked.
         repository.setLoading(false);

         try {
            // An error HTTP code goes to the catch below and is reported as a failure.
            if (!response.isSuccessful()) throw new HttpException(response);
            repository.getResponse().put("status", true);
            repository.getResponse().put("message", "data loaded successfully");
            repository.getResponse().put("e", "No error");
            repository.getStatus().setValue(repository.getResponse());
            // A 2xx reply without content, such as 204, gives a null body here.
            repository.getResult().setValue(response.body());
            // reset the result after delivering it
            repository.getResult().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + CountersRepositoryCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
            repository.getResponse().put("status", false);
            // Reached on an error HTTP code, or if delivery throws after success was published.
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
