/*
 * Receives the result of the delete request that TableRepo.deleteFrame enqueues and writes it into
 * TableRepo's static state. Each path clears the loading flag first, sets status, message and e on
 * the shared statusJson, posts that object to statusLiveData and sets resultLiveData. A non-2xx
 * response is thrown as an HttpException, so it is reported through the same catch branch as other
 * errors, with status false.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class TableCallback implements Callback<JsonObject> {
    /**
     * Used only in onFailure, to close the wait dialog for this context.
     */
    final Context context;

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            TableRepo repository = TableRepo.INSTANCE;
            // Clearing first keeps deleteFrame usable even if a put below throws.
            repository.setLoading(false);

            try {
                // For example, a 403 fails isSuccessful and the HttpException moves handling to
                // the catch branch.
                if (!response.isSuccessful()) throw new HttpException(response);
                repository.getStatusJson().put("status", true);
                repository.getStatusJson().put("message", "data loaded successfully");
                repository.getStatusJson().put("e", "No error");
                // Observers receive the same statusJson instance every time, with its keys
                // overwritten.
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(response.body());
                repository.getResultLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + TableCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(), "" + e);
                repository.getStatusJson().put("status", false);
                repository.getStatusJson().put("message", "Error loading data: catch-32");
                // The exception object itself is stored under e.
                repository.getStatusJson().put("e", e);
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(null);

              }
        } catch (JSONException jsonException) {
            // put declares JSONException; one raised in the catch branch is rethrown here
            // undeclared.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Closes the wait dialog before the failure is recorded.
            AppSyncPleaseWait.stopDialog(this.context);
            TableRepo repository = TableRepo.INSTANCE;
            repository.setLoading(false);
            Log.wtf("Hulk-" + TableCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(),"" + t);
            repository.getStatusJson().put("status", false);
            repository.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // t is the throwable Retrofit supplied, such as an IOException from the network.
            repository.getStatusJson().put("e", t);
            repository.getStatusLiveData().setValue(repository.getStatusJson());
            repository.getResultLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    TableCallback(Context context) {
        this.context = context;
    }

    // Passes a checked exception on through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the exception is thrown unchanged and nothing is ever
        // returned.
        throw (T) thrown;
    }
}
