/*
 * Turns the outcome of the routes request started by RoutesLoader into updates of that loader's
 * static LiveData and status object. A non-2xx reply becomes an HttpException and is reported
 * through the catch with status false. Unlike the other callbacks in this package, a successful
 * body is left in the response LiveData rather than cleared. It therefore stays there, and
 * observers that start later still receive it, until the next fetchRoutes or a failure sets it to
 * null. Both paths clear the loader's loading flag first.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.RoutesAppResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class RoutesCallback implements Callback<RoutesAppResponse> {
    /**
     * Used only in onFailure to dismiss the wait dialog shown for this context.
     */
    final Context context;

    RoutesCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<RoutesAppResponse> call, @NotNull Response<RoutesAppResponse> response) {
        try {
            // Cleared before the status writes, so a throwing put cannot keep RoutesLoader
            // refusing new requests.
            RoutesLoader.instance.setLoading(false);
            try {
                // For example, a 401 reply skips the success writes and goes to the catch, which
                // publishes status false and a null body.
                if (!response.isSuccessful()) throw new HttpException(response);
                RoutesLoader.instance.getStatusJson().put("status", true);
                RoutesLoader.instance.getStatusJson().put("message", "data loaded successfully");
                RoutesLoader.instance.getStatusJson().put("e", "No error");
                RoutesLoader.instance.getStatusLiveData().setValue(RoutesLoader.instance.getStatusJson());
                // Not followed by a reset to null, so the routes stay as the current value for any
                // observer that subscribes later.
                RoutesLoader.instance.getResponseLiveData().setValue(response.body());
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(RoutesCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                RoutesLoader.instance.getStatusJson().put("status", false);
                RoutesLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                // The exception object itself goes under e in the shared statusJson.
                RoutesLoader.instance.getStatusJson().put("e", e);
                RoutesLoader.instance.getStatusLiveData().setValue(RoutesLoader.instance.getStatusJson());
                RoutesLoader.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // JSONObject.put declares JSONException; rethrow throws it unchecked and unchanged and
            // never returns.
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull Call<RoutesAppResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(this.context);
            // Reset right after the dialog is stopped, before any write that could throw.
            RoutesLoader.instance.setLoading(false);
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(RoutesCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            RoutesLoader.instance.getStatusJson().put("status", false);
            RoutesLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            RoutesLoader.instance.getStatusJson().put("e", t);
            RoutesLoader.instance.getStatusLiveData().setValue(RoutesLoader.instance.getStatusJson());
            // Replaces any routes kept from an earlier success, so observers do not keep showing
            // stale data after a failure.
            RoutesLoader.instance.getResponseLiveData().setValue(null);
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
