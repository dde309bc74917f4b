/*
 * Receives the result of the add-to-cart request that CartRepo enqueues and writes it into
 * CartRepo's shared state. Each path first clears CartRepo's loading flag. It then overwrites the
 * status, message and e keys of the single shared result JSONObject and posts that same object to
 * the result LiveData. Only the failure path stops the wait dialog.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CartCallback implements Callback<JsonObject> {

    final Context appContext;

    CartCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(appContext);

            // Cleared before any put that can throw, so a JSON error below still leaves addToCart
            // able to send again.
            CartRepo.instance.setLoading(false);

            Log.wtf("Hulk-" + CartCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            CartRepo.instance.getResultJson().put("status", false);
            CartRepo.instance.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            CartRepo.instance.getResultJson().put("e", t);

            CartRepo.instance.getResultLiveData().setValue(CartRepo.instance.getResultJson());
            CartRepo.instance.getCartLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            CartRepo.instance.setLoading(false);

            try {
                // Retrofit calls onResponse for every HTTP reply, 4xx and 5xx included. Throwing
                // here sends, say, a 500 into the catch below with status false.
                if (!response.isSuccessful()) throw new HttpException(response);
                CartRepo.instance.getResultJson().put("status", true);
                CartRepo.instance.getResultJson().put("message", "data loaded successfully");
                CartRepo.instance.getResultJson().put("e", "No error");

                CartRepo.instance.getResultLiveData().setValue(CartRepo.instance.getResultJson());
                CartRepo.instance.getCartLiveData().setValue(response.body());
                CartRepo.instance.getCartLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + CartCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                CartRepo.instance.getResultJson().put("status", false);
                CartRepo.instance.getResultJson().put("message", "Error loading data: catch-32");
                CartRepo.instance.getResultJson().put("e", e);

                CartRepo.instance.getResultLiveData().setValue(CartRepo.instance.getResultJson());
                CartRepo.instance.getCartLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // cast is erased at run time and the JSONException leaves unchanged. The return type only
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
