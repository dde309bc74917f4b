/*
 * Receives the outcome of the attendance request that AddressRepository enqueues, and publishes it
 * through that repository's shared state. Both paths first clear the repository's in-progress
 * flag. They then fill the shared resultJson with status, message and e keys, post it to
 * statusData, and set addressData. onFailure covers transport failures and also closes the wait
 * dialog. onResponse turns a non-2xx reply into an HttpException, so that reply takes the same
 * error branch as a failure while publishing.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import com.teamup.app_sync.AppSyncPleaseWait;

import org.jetbrains.annotations.NotNull;

public final class AddressCallback implements Callback<JsonObject> {


    /**
     * Only onFailure reads this, to close the wait dialog tied to this Context.
     */
    final  Context context;
    
    AddressCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);

            // The flag is cleared before anything else, so a new markAttendance call is accepted
            // even if a later step here throws.
            AddressRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + AddressCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            // The same JSONObject is reused for every request and posted by reference, so a value
            // an observer received earlier changes when these keys are overwritten.
            AddressRepository.INSTANCE.getResultJson().put("status", false);
            AddressRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            AddressRepository.INSTANCE.getResultJson().put("e", t);
            AddressRepository.INSTANCE.getStatusData().setValue(AddressRepository.INSTANCE.getResultJson());
            AddressRepository.INSTANCE.getAddressData().setValue(null);
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            AddressRepository.INSTANCE.setInProgress(false);

            try {
                // For an HTTP 404, for example, the catch below stores this HttpException under e
                // together with status false.
                if (!response.isSuccessful()) throw new HttpException(response);
                AddressRepository.INSTANCE.getResultJson().put("status", true);
                AddressRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                AddressRepository.INSTANCE.getResultJson().put("e", "No error");
                AddressRepository.INSTANCE.getStatusData().setValue(AddressRepository.INSTANCE.getResultJson());
                // Active observers receive the body during this setValue. The next line leaves
                // null in the holder, so an observer that attaches afterwards gets null instead of
                // this body.
                AddressRepository.INSTANCE.getAddressData().setValue(response.body());
                AddressRepository.INSTANCE.getAddressData().setValue(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + AddressCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                AddressRepository.INSTANCE.getResultJson().put("status", false);
                AddressRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                AddressRepository.INSTANCE.getResultJson().put("e", e);
                AddressRepository.INSTANCE.getStatusData().setValue(AddressRepository.INSTANCE.getResultJson());
                AddressRepository.INSTANCE.getAddressData().setValue(null);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original Throwable is thrown as is.
        // T is inferred as RuntimeException at the call sites, so they need no throws clause.
        throw (T) thrown;
    }

}
