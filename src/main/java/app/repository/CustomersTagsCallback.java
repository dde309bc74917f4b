/*
 * Receives the result of the customer tag request that CustomersTagsRepo.loadCustomersTags
 * enqueues and writes it into CustomersTagsRepo's static state. Each path first clears the
 * repository's loading flag. It then sets status, message and e on the shared statusJson object,
 * posts that object to statusLiveData and sets resultLiveData. A non-2xx status, a thrown
 * exception or a transport failure reports status false with the cause stored in e.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.CustomersTagsReq;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CustomersTagsCallback implements Callback<CustomersTagsReq> {
    /**
     * Needed only by onFailure, which closes the wait dialog for this context.
     */
    final Context context;

    @Override
    public void onResponse(@NotNull Call<CustomersTagsReq> call, @NotNull Response<CustomersTagsReq> response) {
        try {
            CustomersTagsRepo repository = CustomersTagsRepo.INSTANCE;
            // The flag is cleared first, so a later load can go out even if a put below throws.
            repository.setLoading(false);

            try {
                // isSuccessful is true only for codes 200 to 299, so a 500, for example, is thrown
                // here and handled as an error.
                if (!response.isSuccessful()) throw new HttpException(response);
                repository.getStatusJson().put("status", true);
                repository.getStatusJson().put("message", "data loaded successfully");
                repository.getStatusJson().put("e", "No error");
                // Observers of statusLiveData get the same statusJson instance each time, with its
                // three keys overwritten.
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(response.body());
                repository.getResultLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + CustomersTagsCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(), "" + e);
                repository.getStatusJson().put("status", false);
                repository.getStatusJson().put("message", "Error loading data: catch-32");
                // The exception object itself is stored under e.
                repository.getStatusJson().put("e", e);
                repository.getStatusLiveData().setValue(repository.getStatusJson());
                repository.getResultLiveData().setValue(null);

              }
        } catch (JSONException jsonException) {
            // put declares the checked JSONException; one thrown while reporting an error ends up
            // here and leaves the method unchecked.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onFailure(@NotNull Call<CustomersTagsReq> call, @NotNull Throwable t) {
        try {
            // Closes the wait dialog shown for this context before the failure is reported.
            AppSyncPleaseWait.stopDialog(this.context);
            CustomersTagsRepo repository = CustomersTagsRepo.INSTANCE;
            repository.setLoading(false);
            Log.wtf("Hulk-" + CustomersTagsCallback.class.getName()+"-"+AppHelper.getCallerLineNumber(),"" + t);
            repository.getStatusJson().put("status", false);
            repository.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // t is the throwable Retrofit passed in, such as an IOException from the network.
            repository.getStatusJson().put("e", t);
            repository.getStatusLiveData().setValue(repository.getStatusJson());
            repository.getResultLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    CustomersTagsCallback(Context context) {
        this.context = context;
    }

    // Passes a checked exception on through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the exception is rethrown as is and the
        // return value is never produced.
        throw (T) thrown;
    }
}
