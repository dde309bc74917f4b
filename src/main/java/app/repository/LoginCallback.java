/*
 * Receives the reply to the login request enqueued by LoginRepo.login and writes it into
 * LoginRepo's static state. Each path clears the loading flag, fills the shared statusJson with
 * status, message and e, posts it to statusLiveData and sets resultLiveData. onFailure also closes
 * the wait dialog shown for the given context. Any exception thrown inside onResponse is logged
 * and reported with status false.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class LoginCallback implements Callback<JsonObject> {
    /**
     * Read only in onFailure, to stop the wait dialog.
     */
    final Context context;

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            LoginRepo repository = LoginRepo.INSTANCE;
            // Cleared first, so login can be called again even if a put below throws.
            repository.setLoading(false);

            try {
                repository.getStatusJson().put("status", true);
                repository.getStatusJson().put("message", "data loaded successfully");
                repository.getStatusJson().put("e", "No error");
                // The same statusJson instance is posted each time, with its keys overwritten.
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(response.body());
                repository.getResultLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + LoginCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(), "" + e);
                repository.getStatusJson().put("status", false);
                repository.getStatusJson().put("message", "Error loading data: catch-32");
                // e holds the caught exception object, not its message.
                repository.getStatusJson().put("e", e);
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(null);

              }
        } catch (JSONException jsonException) {
            // A JSONException from a put in the catch branch leaves here as an undeclared
            // exception.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Closes the wait dialog before the failure is recorded.
            AppSyncPleaseWait.stopDialog(this.context);
            LoginRepo repository = LoginRepo.INSTANCE;
            repository.setLoading(false);
            Log.wtf("Hulk-" + LoginCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(),"" + t);
            repository.getStatusJson().put("status", false);
            repository.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // t is the throwable from Retrofit, for example an IOException when no connection
            // could be made.
            repository.getStatusJson().put("e", t);
            repository.getStatusLiveData().setValue(repository.getStatusJson());
            repository.getResultLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    LoginCallback(Context context) {
        this.context = context;
    }

    // Passes a checked exception on through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown and the return
        // value is never produced.
        throw (T) thrown;
    }
}
