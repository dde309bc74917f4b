/*
 * Retrofit callback that turns the result of the app-details request into LiveData updates on
 * AppDetailsRepository. Both outcomes first clear the repository's in-progress flag, so the next
 * fetchAppDetails call can start a request. Each outcome then fills the repository's shared status
 * JSONObject and publishes it through getStatusData before it touches getAppDetailsData. A
 * successful body is published and then replaced by null. HTTP errors, exceptions in the success
 * path and transport failures all end with status false and null data.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.AppDetailsDataResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class AppDetailsCallback implements Callback<AppDetailsDataResponse> {
    /**
     * Context handed in by fetchAppDetails; only onFailure uses it, to close the wait dialog.
     */
    final Context context;

    AppDetailsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<AppDetailsDataResponse> call, @NotNull Response<AppDetailsDataResponse> response) {
        try {
            AppDetailsRepository.INSTANCE.setInProgress(false);
            try {
                // Written for every successful response. "e" holds a String on success and a
                // Throwable on failure.
                if (!response.isSuccessful()) throw new HttpException(response);
                AppDetailsRepository.INSTANCE.getStatusPayload().put("status", true);
                AppDetailsRepository.INSTANCE.getStatusPayload().put("message", "data loaded successfully");
                AppDetailsRepository.INSTANCE.getStatusPayload().put("e", "No error");
                AppDetailsRepository.INSTANCE.getStatusData().setValue(AppDetailsRepository.INSTANCE.getStatusPayload());
                // setValue notifies active observers synchronously, so they get the body here. The
                // null set next means an observer that attaches later receives null rather than
                // this body, and every observer must accept null.
                AppDetailsRepository.INSTANCE.getAppDetailsData().setValue(response.body());
                AppDetailsRepository.INSTANCE.getAppDetailsData().setValue(null);
            } catch (Exception e) {
                // Reached for a non-2xx response through the HttpException thrown above, and for
                // any exception from the success steps, a JSONException from put included.
                Log.wtf("Hulk-" + AppDetailsCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                AppDetailsRepository.INSTANCE.getStatusPayload().put("status", false);
                AppDetailsRepository.INSTANCE.getStatusPayload().put("message", "Error loading data: catch-32");
                AppDetailsRepository.INSTANCE.getStatusPayload().put("e", e);
                AppDetailsRepository.INSTANCE.getStatusData().setValue(AppDetailsRepository.INSTANCE.getStatusPayload());
                AppDetailsRepository.INSTANCE.getAppDetailsData().setValue(null);
            }
        } catch (JSONException ex) {
            // Only a JSONException from the puts in the inner catch block gets here; it is
            // rethrown unchecked because onResponse cannot declare checked exceptions.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onFailure(@NotNull Call<AppDetailsDataResponse> call, @NotNull Throwable t) {
        try {
            // Closes the AppSyncPleaseWait dialog for the stored context before any state is
            // updated.
            AppSyncPleaseWait.stopDialog(context);
            AppDetailsRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + AppDetailsCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
            AppDetailsRepository.INSTANCE.getStatusPayload().put("status", false);
            AppDetailsRepository.INSTANCE.getStatusPayload().put("message", "Failed to load data internally: onFailure-45");
            // The Throwable itself is stored, so an observer reading "e" must handle either a
            // Throwable or the String "No error".
            AppDetailsRepository.INSTANCE.getStatusPayload().put("e", t);
            AppDetailsRepository.INSTANCE.getStatusData().setValue(AppDetailsRepository.INSTANCE.getStatusPayload());
            AppDetailsRepository.INSTANCE.getAppDetailsData().setValue(null);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the original checked exception propagates unchanged; the return type only lets callers
        // write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
