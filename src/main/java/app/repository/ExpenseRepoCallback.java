/*
 * Receives the result of the expense request that ExpenseRepo.loadExpenses enqueues and writes it
 * into ExpenseRepo's static state. Each path clears the loading flag first. It then sets status,
 * message and e on the shared statusJson, posts that object to statusLiveData and sets
 * resultLiveData. A non-2xx response is turned into an exception so that it follows the same error
 * branch as any other exception thrown while publishing.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.ExpeseResponse;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class ExpenseRepoCallback implements Callback<ExpeseResponse> {
    /**
     * Kept for onFailure, which needs it to close the wait dialog.
     */
    final Context context;

    @Override
    public void onResponse(@NotNull Call<ExpeseResponse> call, @NotNull Response<ExpeseResponse> response) {
        try {
            ExpenseRepo repository = ExpenseRepo.INSTANCE;
            // Clearing the flag before any put means a JSONException below cannot leave
            // loadExpenses blocked.
            repository.setLoading(false);

            try {
                // For example, a 401 response fails isSuccessful, and the HttpException carries
                // that response into the catch branch.
                if (!response.isSuccessful()) throw new HttpException(response);
                repository.getStatusJson().put("status", true);
                repository.getStatusJson().put("message", "data loaded successfully");
                repository.getStatusJson().put("e", "No error");
                // statusLiveData receives the same statusJson object on every result, so observers
                // read its current keys rather than a snapshot.
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(response.body());
                repository.getResultLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + ExpenseRepoCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(), "" + e);
                repository.getStatusJson().put("status", false);
                repository.getStatusJson().put("message", "Error loading data: catch-32");
                // Stores the exception itself under e, while message is fixed text.
                repository.getStatusJson().put("e", e);
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(null);

              }
        } catch (JSONException jsonException) {
            // A JSONException from a put in the catch branch is rethrown here without being
            // declared.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onFailure(@NotNull Call<ExpeseResponse> call, @NotNull Throwable t) {
        try {
            // Closes the wait dialog for this context before the failure is recorded.
            AppSyncPleaseWait.stopDialog(this.context);
            ExpenseRepo repository = ExpenseRepo.INSTANCE;
            repository.setLoading(false);
            Log.wtf("Hulk-" + ExpenseRepoCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(),"" + t);
            repository.getStatusJson().put("status", false);
            repository.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // t is whatever Retrofit reported, such as an IOException when the server could not be
            // reached.
            repository.getStatusJson().put("e", t);
            repository.getStatusLiveData().setValue(repository.getStatusJson());
            repository.getResultLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    ExpenseRepoCallback(Context context) {
        this.context = context;
    }

    // Passes a checked exception on through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // An erased unchecked cast, so the exception leaves unchanged; the return type exists only
        // for the throw sneakyThrow(...) form.
        throw (T) thrown;
    }
}
