/*
 * Retrofit callback for the customer-payment request that publishes its outcome through
 * PaymentRepository's LiveData. Each outcome first sets the repository's in-progress flag to false
 * so submitPayment can send again. It then writes the shared status JSONObject and publishes it
 * via getStatusData before updating getPaymentData. A successful JSON body is published and then
 * replaced by null. An HTTP error, an exception during publishing, or a transport failure yields
 * status false and null payment data.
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

public final class PaymentCallback implements Callback<JsonObject> {
    /**
     * Context from submitPayment; only onFailure uses it, for the wait dialog.
     */
    final Context context;

    PaymentCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            PaymentRepository.INSTANCE.setInProgress(false);
            try {
                // Written for every successful response. "e" becomes a Throwable on the error
                // paths.
                if (!response.isSuccessful()) throw new HttpException(response);
                PaymentRepository.INSTANCE.getStatusPayload().put("status", true);
                PaymentRepository.INSTANCE.getStatusPayload().put("message", "data loaded successfully");
                PaymentRepository.INSTANCE.getStatusPayload().put("e", "No error");
                PaymentRepository.INSTANCE.getStatusData().setValue(PaymentRepository.INSTANCE.getStatusPayload());
                // setValue delivers the body synchronously to active observers. The null that
                // follows means any observer attaching later gets null, so null must be handled.
                PaymentRepository.INSTANCE.getPaymentData().setValue(response.body());
                PaymentRepository.INSTANCE.getPaymentData().setValue(null);
            } catch (Exception e) {
                // Catches the HttpException for a non-2xx reply and any other exception from the
                // success path.
                Log.wtf("Hulk-" + PaymentCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                PaymentRepository.INSTANCE.getStatusPayload().put("status", false);
                PaymentRepository.INSTANCE.getStatusPayload().put("message", "Error loading data: catch-32");
                PaymentRepository.INSTANCE.getStatusPayload().put("e", e);
                PaymentRepository.INSTANCE.getStatusData().setValue(PaymentRepository.INSTANCE.getStatusPayload());
                PaymentRepository.INSTANCE.getPaymentData().setValue(null);
            }
        } catch (JSONException ex) {
            // Only a JSONException from the inner catch block's puts arrives here; it is rethrown
            // unchecked since the override cannot declare it.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // Closes the wait dialog before resetting the flag and posting status.
            AppSyncPleaseWait.stopDialog(context);
            PaymentRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + PaymentCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
            PaymentRepository.INSTANCE.getStatusPayload().put("status", false);
            PaymentRepository.INSTANCE.getStatusPayload().put("message", "Failed to load data internally: onFailure-45");
            // "e" holds the failure Throwable itself.
            PaymentRepository.INSTANCE.getStatusPayload().put("e", t);
            PaymentRepository.INSTANCE.getStatusData().setValue(PaymentRepository.INSTANCE.getStatusPayload());
            PaymentRepository.INSTANCE.getPaymentData().setValue(null);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Inference makes T RuntimeException and the cast is erased, so the original JSONException
        // propagates unchanged.
        throw (T) thrown;
    }
}
