/*
 * Retrofit callback for the product-schemes request that fills SchemeRepository's LiveData. It
 * always first resets the repository's in-progress flag so fetchSchemes can send again. It then
 * writes the shared status JSONObject and publishes it through getStatusData before changing
 * getSchemesData. A successful SchemesResponse body is published and then replaced by null. A
 * non-2xx reply, an exception in the success steps, or a transport failure leaves status false and
 * null schemes data.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.SchemesResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class SchemeCallback implements Callback<SchemesResponse> {
    /**
     * Context passed by fetchSchemes; onFailure needs it to stop the wait dialog.
     */
    final Context context;

    SchemeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<SchemesResponse> call, @NotNull Response<SchemesResponse> response) {
        try {
            SchemeRepository.INSTANCE.setInProgress(false);
            try {
                // These success values are written for any successful response. "e" is a
                // String on success and a Throwable on failure.
                if (!response.isSuccessful()) throw new HttpException(response);
                SchemeRepository.INSTANCE.getStatusPayload().put("status", true);
                SchemeRepository.INSTANCE.getStatusPayload().put("message", "data loaded successfully");
                SchemeRepository.INSTANCE.getStatusPayload().put("e", "No error");
                SchemeRepository.INSTANCE.getStatusData().setValue(SchemeRepository.INSTANCE.getStatusPayload());
                // Active observers receive the SchemesResponse synchronously during this call.
                // Setting null next means a late observer gets null, so every observer must handle
                // null.
                SchemeRepository.INSTANCE.getSchemesData().setValue(response.body());
                SchemeRepository.INSTANCE.getSchemesData().setValue(null);
            } catch (Exception e) {
                // Reached for the HttpException thrown on a non-2xx reply and for any exception
                // from the success steps.
                Log.wtf("Hulk-" + SchemeCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                SchemeRepository.INSTANCE.getStatusPayload().put("status", false);
                SchemeRepository.INSTANCE.getStatusPayload().put("message", "Error loading data: catch-32");
                SchemeRepository.INSTANCE.getStatusPayload().put("e", e);
                SchemeRepository.INSTANCE.getStatusData().setValue(SchemeRepository.INSTANCE.getStatusPayload());
                SchemeRepository.INSTANCE.getSchemesData().setValue(null);
            }
        } catch (JSONException ex) {
            // Only a JSONException from the puts in the inner catch can get here; it is rethrown
            // unchecked because onResponse declares none.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onFailure(@NotNull Call<SchemesResponse> call, @NotNull Throwable t) {
        try {
            // Dialog is stopped first, ahead of the flag and status updates.
            AppSyncPleaseWait.stopDialog(context);
            SchemeRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + SchemeCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
            SchemeRepository.INSTANCE.getStatusPayload().put("status", false);
            SchemeRepository.INSTANCE.getStatusPayload().put("message", "Failed to load data internally: onFailure-45");
            // Stores the Throwable object, unlike the String on success.
            SchemeRepository.INSTANCE.getStatusPayload().put("e", t);
            SchemeRepository.INSTANCE.getStatusData().setValue(SchemeRepository.INSTANCE.getStatusPayload());
            SchemeRepository.INSTANCE.getSchemesData().setValue(null);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException and the erased cast has no effect, so the checked
        // exception propagates as is.
        throw (T) thrown;
    }
}
