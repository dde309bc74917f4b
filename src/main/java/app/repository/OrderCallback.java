/*
 * Receives the outcome of the order creation that OrderRepository.createOrder enqueues and stores
 * it in that repository's shared state. Both paths clear the loading flag first, overwrite the
 * status, message and e keys of the shared response JSONObject, publish that object on the status
 * LiveData and then set the result LiveData. A successful body is published and reset to null
 * straight away, so only observers active then receive it.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class OrderCallback implements Callback<JsonObject> {
   final Context context;

   OrderCallback(Context context) {
      this.context = context;
   }

   @Override
   public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
      try {
         // Dismisses the wait dialog for the stored context; the success path leaves it alone.
         AppSyncPleaseWait.stopDialog(this.context);
         OrderRepository repository = OrderRepository.instance;
         repository.setLoading(false);
         Log.wtf("Hulk-" + OrderCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
         repository.getResponse().put("status", false);
         repository.getResponse().put("message", "Failed to load data internally: onFailure-45");
         // Keeps the Throwable itself under e, so observers read it back as an object, not a
         // string.
         repository.getResponse().put("e", t);
         repository.getStatus().setValue(repository.getResponse());
         repository.getResult().setValue(null);
      } catch (JSONException jsonException) {
         throw sneakyThrow(jsonException);
      }
   }

   @Override
   public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
      try {
         OrderRepository repository = OrderRepository.instance;
         // Released before publishing so that a throw from an observer cannot keep createOrder
         // from sending again.
         repository.setLoading(false);

         try {
            // An error HTTP code goes to the catch below and is reported as a failure.
            if (!response.isSuccessful()) throw new HttpException(response);
            repository.getResponse().put("status", true);
            repository.getResponse().put("message", "data loaded successfully");
            repository.getResponse().put("e", "No error");
            repository.getStatus().setValue(repository.getResponse());
            repository.getResult().setValue(response.body());
            // reset the result after delivering it
            repository.getResult().setValue(null);
         } catch (Exception e) {
            Log.wtf("Hulk-" + OrderCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
            repository.getResponse().put("status", false);
            // When delivery throws, the status stream gets this failure after the earlier success.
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
      // The cast to T is erased and T is inferred as RuntimeException where it is called, so the
      // checked exception escapes unchanged. The return type exists only for the throw statement
      // at call sites, and the method never returns.
      throw (T) thrown;
   }
}
