/*
 * Turns the outcome of the expense-types request started by ExpenseTypesLoader into updates of
 * that loader's shared static LiveData and status object. onResponse checks the HTTP status,
 * publishes status true with the body and then clears the body, or falls into its catch and
 * publishes status false. onFailure handles calls that never produced a reply, dismissing the wait
 * dialog first. Both paths reset the loader's loading flag before publishing anything, so the next
 * fetchExpenseTypes can proceed.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.ExpeseTypesResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class ExpenseTypesCallback implements Callback<ExpeseTypesResponse> {
    /**
     * Used only by onFailure to stop the wait dialog shown for this context.
     */
    final Context context;

    ExpenseTypesCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<ExpeseTypesResponse> call, @NotNull Response<ExpeseTypesResponse> response) {
        try {
            // Runs before any publishing, so a throwing status write cannot leave the loader stuck
            // in its busy state.
            ExpenseTypesLoader.instance.setLoading(false);
            try {
                // Any non-2xx code, such as 404, becomes an HttpException and takes the error path
                // below, so observers never see a null body paired with status true from a failed
                // reply.
                if (!response.isSuccessful()) throw new HttpException(response);
                ExpenseTypesLoader.instance.getStatusJson().put("status", true);
                ExpenseTypesLoader.instance.getStatusJson().put("message", "data loaded successfully");
                ExpenseTypesLoader.instance.getStatusJson().put("e", "No error");
                // Passing the same statusJson instance every time means observers must read its
                // keys on delivery; the next request will overwrite them in place.
                ExpenseTypesLoader.instance.getStatusLiveData().setValue(ExpenseTypesLoader.instance.getStatusJson());
                // The typed reply reaches active observers synchronously on the main thread and is
                // cleared on the next line, so observers that start later do not receive it.
                ExpenseTypesLoader.instance.getResponseLiveData().setValue(response.body());
                ExpenseTypesLoader.instance.getResponseLiveData().setValue(null);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(ExpenseTypesCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                // Keys are rewritten on the shared object, so no value from the previous success
                // survives; e now holds the exception object rather than text.
                ExpenseTypesLoader.instance.getStatusJson().put("status", false);
                ExpenseTypesLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                ExpenseTypesLoader.instance.getStatusJson().put("e", e);
                ExpenseTypesLoader.instance.getStatusLiveData().setValue(ExpenseTypesLoader.instance.getStatusJson());
                ExpenseTypesLoader.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // JSONObject.put declares JSONException; rethrow passes it on unchecked and unchanged,
            // and never returns.
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull Call<ExpeseTypesResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(this.context);
            // Reset after the dialog is stopped and before logging, so the flag is clear even if a
            // status write below throws.
            ExpenseTypesLoader.instance.setLoading(false);
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(ExpenseTypesCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            ExpenseTypesLoader.instance.getStatusJson().put("status", false);
            ExpenseTypesLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // The Throwable object itself is stored; observers that want text must convert it.
            ExpenseTypesLoader.instance.getStatusJson().put("e", t);
            ExpenseTypesLoader.instance.getStatusLiveData().setValue(ExpenseTypesLoader.instance.getStatusJson());
            ExpenseTypesLoader.instance.getResponseLiveData().setValue(null);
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
