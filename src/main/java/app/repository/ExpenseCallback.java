/*
 * Retrofit callback that reports the outcome of the add-expense request through
 * ExpenseRepository's LiveData. Whatever the outcome, it first sets the repository's in-progress
 * flag to false so addExpense can send again. It then writes status, message and "e" into the
 * repository's shared JSONObject and publishes it via getStatusData. Only after that does it
 * update getResponseData. On success the JSON body is published and immediately replaced by null.
 * A non-2xx reply, an exception while publishing, or a transport failure leaves status false and
 * the response data null.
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

public final class ExpenseCallback implements Callback<JsonObject> {
    /**
     * Context passed in by addExpense; used only in onFailure to stop the wait dialog.
     */
    final Context context;

    ExpenseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            ExpenseRepository.INSTANCE.setInProgress(false);
            try {
                // Success fields are written for every successful response. The "e"
                // key holds a String here but a Throwable on the error paths.
                if (!response.isSuccessful()) throw new HttpException(response);
                ExpenseRepository.INSTANCE.getStatusPayload().put("status", true);
                ExpenseRepository.INSTANCE.getStatusPayload().put("message", "data loaded successfully");
                ExpenseRepository.INSTANCE.getStatusPayload().put("e", "No error");
                ExpenseRepository.INSTANCE.getStatusData().setValue(ExpenseRepository.INSTANCE.getStatusPayload());
                // Active observers receive the body synchronously during this setValue. The
                // following null keeps a later observer from receiving the old body, so observers
                // must treat null as no data.
                ExpenseRepository.INSTANCE.getResponseData().setValue(response.body());
                ExpenseRepository.INSTANCE.getResponseData().setValue(null);
            } catch (Exception e) {
                // Catches the HttpException thrown above for a non-2xx response as well as any
                // exception raised by the success steps.
                Log.wtf("Hulk-" + ExpenseCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);
                ExpenseRepository.INSTANCE.getStatusPayload().put("status", false);
                ExpenseRepository.INSTANCE.getStatusPayload().put("message", "Error loading data: catch-32");
                ExpenseRepository.INSTANCE.getStatusPayload().put("e", e);
                ExpenseRepository.INSTANCE.getStatusData().setValue(ExpenseRepository.INSTANCE.getStatusPayload());
                ExpenseRepository.INSTANCE.getResponseData().setValue(null);
            }
        } catch (JSONException ex) {
            // A JSONException can reach this point only from the puts in the inner catch block. It
            // is rethrown unchecked since the Callback method declares no checked exceptions.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            // The wait dialog is closed first, before the flag and status updates.
            AppSyncPleaseWait.stopDialog(context);
            ExpenseRepository.INSTANCE.setInProgress(false);
            Log.wtf("Hulk-" + ExpenseCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);
            ExpenseRepository.INSTANCE.getStatusPayload().put("status", false);
            ExpenseRepository.INSTANCE.getStatusPayload().put("message", "Failed to load data internally: onFailure-45");
            // "e" now holds the Throwable object, not a String as on the success path.
            ExpenseRepository.INSTANCE.getStatusPayload().put("e", t);
            ExpenseRepository.INSTANCE.getStatusData().setValue(ExpenseRepository.INSTANCE.getStatusPayload());
            ExpenseRepository.INSTANCE.getResponseData().setValue(null);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // With T inferred as RuntimeException and the cast erased, the JSONException is thrown as
        // it is; returning RuntimeException lets the call site use throw.
        throw (T) thrown;
    }
}
