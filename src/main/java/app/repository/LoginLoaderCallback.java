/*
 * Publishes the outcome of the sign-in request started by LoginLoader into that loader's static
 * LiveData and status object. onResponse does not inspect the HTTP status, so every reply takes
 * the success path with status true and response.body(), which Retrofit leaves null for non-2xx
 * replies. Its catch is reached only if a status write, a setValue or an observer throws.
 * onFailure covers calls that produced no reply, and both paths clear the loading flag first.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class LoginLoaderCallback implements Callback<LoginDataResponse> {
    /**
     * Kept only so onFailure can stop the wait dialog for this context.
     */
    final Context context;

    LoginLoaderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<LoginDataResponse> call, @NotNull Response<LoginDataResponse> response) {
        try {
            // Reset before publishing, so a throwing status write cannot leave sign-in blocked.
            LoginLoader.instance.setLoading(false);
            try {
                LoginLoader.instance.getStatusJson().put("status", true);
                LoginLoader.instance.getStatusJson().put("message", "data loaded successfully");
                LoginLoader.instance.getStatusJson().put("e", "No error");
                // Status is delivered before the body, so observers of both see status true first,
                // even when the body is null.
                LoginLoader.instance.getStatusLiveData().setValue(LoginLoader.instance.getStatusJson());
                // Active observers receive the reply synchronously on the main thread; it is
                // cleared right after, so late observers see null.
                LoginLoader.instance.getResponseLiveData().setValue(response.body());
                LoginLoader.instance.getResponseLiveData().setValue(null);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(LoginLoaderCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                LoginLoader.instance.getStatusJson().put("status", false);
                LoginLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                // Stores the exception object, not its text, under e in the shared status object.
                LoginLoader.instance.getStatusJson().put("e", e);
                LoginLoader.instance.getStatusLiveData().setValue(LoginLoader.instance.getStatusJson());
                LoginLoader.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // rethrow passes the checked JSONException declared by JSONObject.put on unchanged,
            // and never returns.
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull Call<LoginDataResponse> call, @NotNull Throwable t) {
        try {
            // Only the failure path stops the wait dialog in this class.
            AppSyncPleaseWait.stopDialog(this.context);
            LoginLoader.instance.setLoading(false);
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(LoginLoaderCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            LoginLoader.instance.getStatusJson().put("status", false);
            LoginLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // Overwrites any earlier e, such as the No error text from a prior success, with the
            // Throwable itself.
            LoginLoader.instance.getStatusJson().put("e", t);
            LoginLoader.instance.getStatusLiveData().setValue(LoginLoader.instance.getStatusJson());
            LoginLoader.instance.getResponseLiveData().setValue(null);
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
