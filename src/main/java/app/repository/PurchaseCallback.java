package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Receives the purchase-check reply and writes the outcome into PurchaseValidator's shared status
 * JSON and LiveData.
 */
public final class PurchaseCallback implements Callback<JsonObject> {
    final Context context;

    PurchaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(this.context);
            // Clears the busy flag first, so a new check can start even if reporting below throws.
            PurchaseValidator.instance.setBusy(false);

            Log.wtf("Hulk-" + PurchaseCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            PurchaseValidator.instance.getStatusJson().put("status", false);
            PurchaseValidator.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // The same status JSON object is reused and overwritten for every request, so
            // observers holding a reference see later changes.
            PurchaseValidator.instance.getStatusJson().put("e", t);

            PurchaseValidator.instance.getStatusLiveData().setValue(PurchaseValidator.instance.getStatusJson());
            // Observers get the failure status first, then a null response.
            PurchaseValidator.instance.getResponseLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw rethrowUnchecked(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            // The busy flag is cleared before any status is written, whatever the outcome below.
            PurchaseValidator.instance.setBusy(false);

            try {
                PurchaseValidator.instance.getStatusJson().put("status", true);
                PurchaseValidator.instance.getStatusJson().put("message", "data loaded successfully");
                PurchaseValidator.instance.getStatusJson().put("e", "No error");
                PurchaseValidator.instance.getStatusLiveData().setValue(PurchaseValidator.instance.getStatusJson());
                // The response body is posted and at once replaced by null, so only an observer
                // active right now sees it, and a late observer gets null.
                PurchaseValidator.instance.getResponseLiveData().setValue(response.body());
                PurchaseValidator.instance.getResponseLiveData().setValue(null);
            } catch (Exception e) {

                Log.wtf("Hulk-" + PurchaseCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                PurchaseValidator.instance.getStatusJson().put("status", false);
                PurchaseValidator.instance.getStatusJson().put("message", "Error loading data: catch-32");
                PurchaseValidator.instance.getStatusJson().put("e", e);
                PurchaseValidator.instance.getStatusLiveData().setValue(PurchaseValidator.instance.getStatusJson());
                PurchaseValidator.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            throw rethrowUnchecked(jsonException);
        }

    }

    // rethrows a checked exception as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
