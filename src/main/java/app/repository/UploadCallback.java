/*
 * Publishes the outcome of a FileUploader upload into FileUploader's static LiveData and shared
 * status object. A non-2xx reply becomes an HttpException and takes the error path, while
 * transport failures arrive in onFailure. A success posts status true and then the body, which is
 * cleared again at once. There is no loading flag to reset and no context, so neither path touches
 * a wait dialog. Unlike the other callbacks, both error paths store the exception's text under e
 * rather than the exception object.
 */
package app.repository;

import android.util.Log;

import app.core.AppHelper;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class UploadCallback implements Callback<JsonObject> {
    UploadCallback() {
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            try {
                // For example, a 413 reply skips the success writes and is reported with status
                // false.
                if (!response.isSuccessful()) throw new HttpException(response);
                FileUploader.instance.getStatusJson().put("status", true);
                FileUploader.instance.getStatusJson().put("message", "data loaded successfully");
                FileUploader.instance.getStatusJson().put("e", "No error");
                FileUploader.instance.getStatusLiveData().setValue(FileUploader.instance.getStatusJson());
                // Delivered synchronously to active observers on the main thread and then cleared,
                // so a later observer sees null.
                FileUploader.instance.getResponseLiveData().setValue(response.body());
                FileUploader.instance.getResponseLiveData().setValue(null);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(UploadCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                FileUploader.instance.getStatusJson().put("status", false);
                FileUploader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                // Stores the exception's toString text, such as an HttpException message with the
                // code, rather than the object.
                FileUploader.instance.getStatusJson().put("e", "" + e);
                FileUploader.instance.getStatusLiveData().setValue(FileUploader.instance.getStatusJson());
                FileUploader.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // rethrow passes the checked JSONException declared by JSONObject.put on unchanged and
            // never returns.
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(UploadCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            FileUploader.instance.getStatusJson().put("status", false);
            FileUploader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // Stored as text, matching the catch above, so observers can read e as a string on
            // both error paths.
            FileUploader.instance.getStatusJson().put("e", "" + t);
            FileUploader.instance.getStatusLiveData().setValue(FileUploader.instance.getStatusJson());
            FileUploader.instance.getResponseLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw rethrow(jsonError);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
