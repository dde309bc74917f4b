/*
 * Receives the result of the add-expense request queued by ExpenseAddLoader and publishes it
 * through that loader's shared static state. Both outcomes first clear the loader's loading flag
 * so that a new request can start. They then write status, message and e into the one shared
 * statusJson, post that object to the status LiveData, and push the body or null to the response
 * LiveData. A non-2xx reply is turned into an HttpException so it takes the same error path as any
 * other fault raised while publishing; transport failures arrive in onFailure instead.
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

public final class ExpenseAddCallback implements Callback<JsonObject> {
    /**
     * Held only so onFailure can dismiss the wait dialog tied to this context; a new callback is
     * built for every enqueued call.
     */
    final Context context;

    ExpenseAddCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            // Cleared first, so even if a later status write throws, the next addExpense is not
            // refused by a flag left set.
            ExpenseAddLoader.instance.setLoading(false);
            try {
                // For example, a 500 reply jumps straight to the catch below and is reported with
                // status false instead of true.
                if (!response.isSuccessful()) throw new HttpException(response);
                // statusJson is a single object reused across requests, so each key is overwritten
                // here and an observer still holding the earlier reference sees the new contents.
                ExpenseAddLoader.instance.getStatusJson().put("status", true);
                ExpenseAddLoader.instance.getStatusJson().put("message", "data loaded successfully");
                ExpenseAddLoader.instance.getStatusJson().put("e", "No error");
                // Status is posted before the body, so status observers learn of success before
                // body observers run.
                ExpenseAddLoader.instance.getStatusLiveData().setValue(ExpenseAddLoader.instance.getStatusJson());
                // setValue delivers at once to active observers on the main thread, where Retrofit
                // runs Android callbacks; the next line then clears it, so an observer that
                // becomes active later gets null instead of a stale reply.
                ExpenseAddLoader.instance.getResponseLiveData().setValue(response.body());
                ExpenseAddLoader.instance.getResponseLiveData().setValue(null);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(ExpenseAddCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                ExpenseAddLoader.instance.getStatusJson().put("status", false);
                ExpenseAddLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                // Stores the exception object itself under e, not its text.
                ExpenseAddLoader.instance.getStatusJson().put("e", e);
                ExpenseAddLoader.instance.getStatusLiveData().setValue(ExpenseAddLoader.instance.getStatusJson());
                ExpenseAddLoader.instance.getResponseLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // rethrow never returns, and the throw keyword only satisfies the compiler;
            // JSONObject.put declares the checked JSONException, which a Callback method cannot
            // declare.
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Only the failure path dismisses the wait dialog in this class.
            AppSyncPleaseWait.stopDialog(this.context);
            ExpenseAddLoader.instance.setLoading(false);
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(ExpenseAddCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            ExpenseAddLoader.instance.getStatusJson().put("status", false);
            ExpenseAddLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            ExpenseAddLoader.instance.getStatusJson().put("e", t);
            ExpenseAddLoader.instance.getStatusLiveData().setValue(ExpenseAddLoader.instance.getStatusJson());
            ExpenseAddLoader.instance.getResponseLiveData().setValue(null);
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
