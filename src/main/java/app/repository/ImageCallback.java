/*
 * Retrofit callback for the attendance-image update that feeds ImageRepository's LiveData. It
 * always starts by resetting the repository's in-progress flag, which lets uploadImage send again.
 * It then fills the shared status JSONObject and publishes it through getStatusData before
 * touching getImageData. A successful JSON body is set and then cleared to null. An unsuccessful
 * HTTP reply, an exception on the success path, or a network failure ends with status false and
 * null image data.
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

public final class ImageCallback implements Callback<JsonObject> {
    /**
     * Context given by uploadImage; onFailure uses it to close the wait dialog.
     */
    final Context context;

    ImageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            ImageRepository.INSTANCE.setInProgress(false);
            try {
                // Success values are written for any successful response. "e" is a String here
                // and a Throwable elsewhere.
                if (!response.isSuccessful()) throw new HttpException(response);
                ImageRepository.INSTANCE.getStatusPayload().put("status", true);
                ImageRepository.INSTANCE.getStatusPayload().put("message", "data loaded successfully");
                ImageRepository.INSTANCE.getStatusPayload().put("e", "No error");
                ImageRepository.INSTANCE.getStatusData().setValue(ImageRepository.INSTANCE.getStatusPayload());
                // Observers that are active get the body synchronously here. Resetting to null
                // right after means late observers see null, so observers must handle null.
                ImageRepository.INSTANCE.getImageData().setValue(response.body());
                ImageRepository.INSTANCE.getImageData().setValue(null);
            } catch (Exception e) {
                // Handles both the HttpException for a non-2xx reply and any exception from the
                // success steps above.
                Log.wtf("Hulk-" + ImageCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                ImageRepository.INSTANCE.getStatusPayload().put("status", false);
                ImageRepository.INSTANCE.getStatusPayload().put("message", "Error loading data: catch-32");
                ImageRepository.INSTANCE.getStatusPayload().put("e", e);
                ImageRepository.INSTANCE.getStatusData().setValue(ImageRepository.INSTANCE.getStatusPayload());
                ImageRepository.INSTANCE.getImageData().setValue(null);
            }
        } catch (JSONException ex) {
            // Receives only a JSONException from the puts in the inner catch, rethrown unchecked
            // because onResponse cannot declare it.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Stops the wait dialog for the stored context before updating state.
            AppSyncPleaseWait.stopDialog(context);
            ImageRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + ImageCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
            ImageRepository.INSTANCE.getStatusPayload().put("status", false);
            ImageRepository.INSTANCE.getStatusPayload().put("message", "Failed to load data internally: onFailure-45");
            // Stores the Throwable, so "e" differs in type from the "No error" String on success.
            ImageRepository.INSTANCE.getStatusPayload().put("e", t);
            ImageRepository.INSTANCE.getStatusData().setValue(ImageRepository.INSTANCE.getStatusPayload());
            ImageRepository.INSTANCE.getImageData().setValue(null);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T becomes RuntimeException by inference and the erased cast does nothing at runtime, so
        // the checked exception is thrown as it is.
        throw (T) thrown;
    }
}
