/*
 * Receives the outcome of the categories request enqueued by CategoriesRepository.loadCategories
 * and records it in that repository's shared state. Both paths clear the loading flag first,
 * overwrite the status, message and e keys of the shared response JSONObject, and publish it on
 * the status LiveData before setting the result. A successful body stays in the result LiveData,
 * so observers that attach later still receive it until the next loadCategories clears it.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.CategoriesResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CategoriesCallback implements Callback<CategoriesResponse> {
   final Context context;

   CategoriesCallback(Context context) {
      this.context = context;
   }

   @Override
   public void onFailure(@NotNull Call<CategoriesResponse> call, @NotNull Throwable t) {
      try {
         // Only the failure path dismisses the wait dialog held for this context.
         AppSyncPleaseWait.stopDialog(this.context);
         CategoriesRepository repository = CategoriesRepository.instance;
         repository.setLoading(false);
         Log.wtf("Hulk-" + CategoriesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
         repository.getResponse().put("status", false);
         repository.getResponse().put("message", "Failed to load data internally: onFailure-45");
         // The Throwable object itself is stored under e, not its message text.
         repository.getResponse().put("e", t);
         repository.getStatus().setValue(repository.getResponse());
         repository.getResult().setValue(null);
      } catch (JSONException jsonException) {
         throw sneakyThrow(jsonException);
      }
   }

   @Override
   public void onResponse(@NotNull Call<CategoriesResponse> call, @NotNull Response<CategoriesResponse> response) {
      try {
         CategoriesRepository repository = CategoriesRepository.instance;
         // Cleared before publishing, so an exception thrown by an observer still leaves a later
         // loadCategories free to send.
         repository.setLoading(false);

         try {
            // An error HTTP code goes to the catch below and is reported as a failure.
            if (!response.isSuccessful()) throw new HttpException(response);
            repository.getResponse().put("status", true);
            repository.getResponse().put("message", "data loaded successfully");
            repository.getResponse().put("e", "No error");
            repository.getStatus().setValue(repository.getResponse());
            repository.getResult().setValue(response.body());
         } catch (Exception e) {
            Log.wtf("Hulk-" + CategoriesCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
            repository.getResponse().put("status", false);
            // When delivery throws, the status stream receives failure right after success.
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
      // T is inferred as RuntimeException at the call site and the cast is erased, so the checked
      // exception passes through unchanged. The return type only allows writing throw
      // sneakyThrow(...), and the method never returns normally.
      throw (T) thrown;
   }
}
