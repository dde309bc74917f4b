/*
 * Turns the reply to the salesman counters request into updates on SalesmanCountersRepo's static
 * state. Whichever method Retrofit calls, it clears the repo's loading flag first and rewrites the
 * status, message and e keys of the shared result JSONObject. It then posts that object to the
 * result LiveData before touching the counters LiveData. onFailure covers transport errors and
 * also stops the wait dialog, while onResponse handles HTTP replies.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.SalesmanDataCountersAppResponse;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class CountersCallback implements Callback<SalesmanDataCountersAppResponse> {

    /**
     * Used only in onFailure to stop the wait dialog.
     */
    final Context appContext;

    CountersCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<SalesmanDataCountersAppResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(appContext);

            SalesmanCountersRepo.instance.setLoading(false);

            Log.wtf("Hulk-" + CountersCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            SalesmanCountersRepo.instance.getResultJson().put("status", false);
            SalesmanCountersRepo.instance.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            // Stores the Throwable object under e, not its message, so observers of the result get
            // the exception instance.
            SalesmanCountersRepo.instance.getResultJson().put("e", t);

            SalesmanCountersRepo.instance.getResultLiveData().setValue(SalesmanCountersRepo.instance.getResultJson());
            SalesmanCountersRepo.instance.getCountersLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    @Override
    public void onResponse(@NotNull Call<SalesmanDataCountersAppResponse> call,
                           @NotNull Response<SalesmanDataCountersAppResponse> response) {
        try {
            // Done outside the inner try, so the flag clears even when a later put throws.
            SalesmanCountersRepo.instance.setLoading(false);

            try {
                // A reply such as 404 still reaches onResponse. The HttpException moves it into
                // the error branch below.
                if (!response.isSuccessful()) throw new HttpException(response);
                SalesmanCountersRepo.instance.getResultJson().put("status", true);
                SalesmanCountersRepo.instance.getResultJson().put("message", "data loaded successfully");
                SalesmanCountersRepo.instance.getResultJson().put("e", "No error");

                SalesmanCountersRepo.instance.getResultLiveData().setValue(SalesmanCountersRepo.instance.getResultJson());
                SalesmanCountersRepo.instance.getCountersLiveData().setValue(response.body());
                SalesmanCountersRepo.instance.getCountersLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + CountersCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                SalesmanCountersRepo.instance.getResultJson().put("status", false);
                SalesmanCountersRepo.instance.getResultJson().put("message", "Error loading data: catch-32");
                SalesmanCountersRepo.instance.getResultJson().put("e", e);

                SalesmanCountersRepo.instance.getResultLiveData().setValue(SalesmanCountersRepo.instance.getResultJson());
                SalesmanCountersRepo.instance.getCountersLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // Reached when a put inside the inner catch fails, because JSONObject.put declares the
            // checked JSONException.
            throw sneakyThrow(jsonError);
        }
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException, is erased. The JSONException is
        // therefore rethrown as is without any throws clause.
        throw (T) thrown;
    }
}
