/*
 * Handles the reply to the sign-in call that LoginRepository enqueues, writing the outcome into
 * that repository's static state. Each path first clears the in-progress flag. It then writes
 * status, message and e into the shared resultJson, posts that object to statusData, and sets
 * loginData. onFailure is for transport errors and also closes the wait dialog. onResponse posts a
 * success status and then response.body(), and its catch fills the same keys with status false.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.teamup.app_sync.AppSyncPleaseWait;

import org.jetbrains.annotations.NotNull;

public final class LoginRepositoryCallback implements Callback<LoginDataResponse> {


    /**
     * Kept only for onFailure's call to AppSyncPleaseWait.stopDialog.
     */
    final  Context context;
    
    LoginRepositoryCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull Call<LoginDataResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);

            // Cleared first, so LoginRepository.login accepts a new request even if a later step
            // here throws.
            LoginRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + LoginRepositoryCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            // resultJson is the same object for every request and statusData holds it by
            // reference, so an earlier status seen by an observer changes here.
            LoginRepository.INSTANCE.getResultJson().put("status", false);
            LoginRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            LoginRepository.INSTANCE.getResultJson().put("e", t);
            LoginRepository.INSTANCE.getStatusData().setValue(LoginRepository.INSTANCE.getResultJson());
            LoginRepository.INSTANCE.getLoginData().setValue(null);
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally; the throw keyword lets the compiler treat
            // this path as ending.
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull Call<LoginDataResponse> call, @NotNull Response<LoginDataResponse> response) {
        try {
            LoginRepository.INSTANCE.setInProgress(false);

            try {
                // Any Exception thrown while writing the keys or posting the values is routed to
                // the catch below, which overwrites status with false.
                LoginRepository.INSTANCE.getResultJson().put("status", true);
                LoginRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                LoginRepository.INSTANCE.getResultJson().put("e", "No error");
                LoginRepository.INSTANCE.getStatusData().setValue(LoginRepository.INSTANCE.getResultJson());
                // Active observers get the body during this call. The following setValue leaves
                // null in the holder, so an observer attaching later sees null.
                LoginRepository.INSTANCE.getLoginData().setValue(response.body());
                LoginRepository.INSTANCE.getLoginData().setValue(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + LoginRepositoryCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                LoginRepository.INSTANCE.getResultJson().put("status", false);
                LoginRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                LoginRepository.INSTANCE.getResultJson().put("e", e);
                LoginRepository.INSTANCE.getStatusData().setValue(LoginRepository.INSTANCE.getResultJson());
                LoginRepository.INSTANCE.getLoginData().setValue(null);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught Throwable is rethrown unchanged. Because T
        // is inferred as RuntimeException at the call sites, no throws clause is required.
        throw (T) thrown;
    }

}
