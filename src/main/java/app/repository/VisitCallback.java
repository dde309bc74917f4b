/*
 * Takes the outcome of the visit entry that VisitRepository submits and writes it into that
 * repository's static state. Both paths start by clearing the in-progress flag. They then set
 * status, message and e in the shared resultJson, post it to statusData, and set visitData.
 * onFailure covers transport failures and closes the wait dialog. onResponse raises an
 * HttpException for non-2xx codes, so those replies reach the same error branch as any exception
 * while publishing.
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

public final class VisitCallback implements Callback<JsonObject> {


    /**
     * Only onFailure reads this, passing it to AppSyncPleaseWait.stopDialog.
     */
    final  Context context;
    
    VisitCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);

            // Cleared before the remaining steps, so submitVisit accepts new requests even if one
            // of them throws.
            VisitRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + VisitCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            // resultJson is one object reused for every visit and posted by reference, so earlier
            // statuses seen by observers change with these writes.
            VisitRepository.INSTANCE.getResultJson().put("status", false);
            VisitRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            VisitRepository.INSTANCE.getResultJson().put("e", t);
            VisitRepository.INSTANCE.getStatusData().setValue(VisitRepository.INSTANCE.getResultJson());
            VisitRepository.INSTANCE.getVisitData().setValue(null);
        } catch (Throwable thrown) {
            // This line is reached only through a throw, so the method never completes normally
            // from here.
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            VisitRepository.INSTANCE.setInProgress(false);

            try {
                // A reply with code 401, for instance, throws here and is logged. It is then
                // posted as status false with the HttpException under e.
                if (!response.isSuccessful()) throw new HttpException(response);
                VisitRepository.INSTANCE.getResultJson().put("status", true);
                VisitRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                VisitRepository.INSTANCE.getResultJson().put("e", "No error");
                VisitRepository.INSTANCE.getStatusData().setValue(VisitRepository.INSTANCE.getResultJson());
                // Active observers see the body during this call. The next setValue leaves null
                // behind for anyone who observes later.
                VisitRepository.INSTANCE.getVisitData().setValue(response.body());
                VisitRepository.INSTANCE.getVisitData().setValue(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + VisitCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                VisitRepository.INSTANCE.getResultJson().put("status", false);
                VisitRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                VisitRepository.INSTANCE.getResultJson().put("e", e);
                VisitRepository.INSTANCE.getStatusData().setValue(VisitRepository.INSTANCE.getResultJson());
                VisitRepository.INSTANCE.getVisitData().setValue(null);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the Throwable is rethrown unchanged. T is inferred
        // as RuntimeException at the call sites, so no throws clause is needed.
        throw (T) thrown;
    }

}
