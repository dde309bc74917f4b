/*
 * Receives the reply to the add-customer request sent by CustomerRepo and records it in
 * CustomerRepo's static state. Both callbacks clear the repo's loading flag, then fill the shared
 * result JSONObject's status, message and e keys and post that same object. Observers of the
 * result LiveData thus get one reused instance whose keys are overwritten on each reply.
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

public final class CustomerCallback implements Callback<JsonObject> {

    /**
     * Needed only by onFailure, which closes the wait dialog with it.
     */
    final Context appContext;

    CustomerCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(appContext);

            CustomerRepo.instance.setLoading(false);

            Log.wtf("Hulk-" + CustomerCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            CustomerRepo.instance.getResultJson().put("status", false);
            CustomerRepo.instance.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            CustomerRepo.instance.getResultJson().put("e", t);

            // The result is posted before the customer LiveData, and setValue notifies active
            // observers at once, so result observers run first.
            CustomerRepo.instance.getResultLiveData().setValue(CustomerRepo.instance.getResultJson());
            CustomerRepo.instance.getCustomerLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            CustomerRepo.instance.setLoading(false);

            try {
                // Non-2xx replies also land in onResponse. This throw lets, say, a 401 take the
                // status false branch.
                if (!response.isSuccessful()) throw new HttpException(response);
                CustomerRepo.instance.getResultJson().put("status", true);
                CustomerRepo.instance.getResultJson().put("message", "data loaded successfully");
                CustomerRepo.instance.getResultJson().put("e", "No error");

                CustomerRepo.instance.getResultLiveData().setValue(CustomerRepo.instance.getResultJson());
                CustomerRepo.instance.getCustomerLiveData().setValue(response.body());
                CustomerRepo.instance.getCustomerLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + CustomerCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                CustomerRepo.instance.getResultJson().put("status", false);
                CustomerRepo.instance.getResultJson().put("message", "Error loading data: catch-32");
                CustomerRepo.instance.getResultJson().put("e", e);

                CustomerRepo.instance.getResultLiveData().setValue(CustomerRepo.instance.getResultJson());
                CustomerRepo.instance.getCustomerLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // JSONObject.put declares JSONException. This catch covers a put that fails inside the
            // inner catch.
            throw sneakyThrow(jsonError);
        }
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the checked exception is thrown unchanged while
        // the compiler sees only RuntimeException.
        throw (T) thrown;
    }
}
