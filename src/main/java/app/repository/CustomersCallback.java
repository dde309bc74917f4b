/*
 * Receives the result of the customer list request that CustomersRepo.loadCustomers enqueues and
 * writes it into CustomersRepo's static state. Both onResponse and onFailure first clear the
 * repository's loading flag. They then rewrite the keys status, message and e on the single shared
 * statusJson object, post that object to statusLiveData, and set resultLiveData to the body or to
 * null. Because statusJson is one object reused on every call, observers receive the same instance
 * each time with its keys overwritten.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.CustomersResponse;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CustomersCallback implements Callback<CustomersResponse> {
    /**
     * Used only by onFailure, to close the wait dialog tied to this context.
     */
    final Context context;

    @Override
    public void onResponse(@NotNull Call<CustomersResponse> call, @NotNull Response<CustomersResponse> response) {
        try {
            CustomersRepo repository = CustomersRepo.INSTANCE;
            // Cleared before anything else, so a later loadCustomers call can send again even if a
            // put below throws.
            repository.setLoading(false);

            try {
                // isSuccessful is true only for codes 200 to 299, so a 404, for example, becomes
                // an HttpException and goes to the error branch instead of publishing a body.
                if (!response.isSuccessful()) throw new HttpException(response);
                repository.getStatusJson().put("status", true);
                repository.getStatusJson().put("message", "data loaded successfully");
                repository.getStatusJson().put("e", "No error");
                // Status is posted before the result, so a status observer runs before the list is
                // set.
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(response.body());

            } catch (Exception e) {
                Log.wtf("Hulk-" + CustomersCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(), "" + e);
                repository.getStatusJson().put("status", false);
                repository.getStatusJson().put("message", "Error loading data: catch-32");
                // e holds the exception object itself, not its text.
                repository.getStatusJson().put("e", e);
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                // A null result paired with status false tells observers there is no list.
                repository.getResultLiveData().setValue(null);

              }
        } catch (JSONException jsonException) {
            // JSONObject.put declares JSONException; one thrown inside the catch branch arrives
            // here and leaves the method unchecked.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onFailure(@NotNull Call<CustomersResponse> call, @NotNull Throwable t) {
        try {
            // onFailure runs when no HTTP response was obtained, for example after a network
            // error.
            AppSyncPleaseWait.stopDialog(this.context);
            CustomersRepo repository = CustomersRepo.INSTANCE;
            repository.setLoading(false);
            Log.wtf("Hulk-" + CustomersCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(),"" + t);
            repository.getStatusJson().put("status", false);
            repository.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            repository.getStatusJson().put("e", t);
            repository.getStatusLiveData().setValue(repository.getStatusJson());
            repository.getResultLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    CustomersCallback(Context context) {
        this.context = context;
    }

    // Passes a checked exception on through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
