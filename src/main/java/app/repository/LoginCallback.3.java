package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;

import app.core.AppHelper;
import j4.b_2;
import j4.d_2;
import j4.u_2;

import com.teamup.app_sync.AppSyncPleaseWait;

import org.jetbrains.annotations.NotNull;

/**
 * Handles the login reply. It always clears the in-progress flag, then fills the shared resultJson
 * with status, message and "e" before handing it to the status holder.
 */
public final class LoginCallback implements d_2<LoginDataResponse> {


    final  Context context;
    
    LoginCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull b_2<LoginDataResponse> call, @NotNull Throwable t) {
        try {
            // The wait dialog is stopped only on this failure path, before the flag is reset.
            AppSyncPleaseWait.stopDialog(context);

            // The flag is cleared before any JSONObject.put, so a put failure cannot leave new
            // login calls blocked.
            LoginRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + LoginCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            LoginRepository.INSTANCE.getResultJson().put("status", false);
            LoginRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            // The Throwable itself is stored under "e", not its text.
            LoginRepository.INSTANCE.getResultJson().put("e", t);
            LoginRepository.INSTANCE.getStatusData().n(LoginRepository.INSTANCE.getResultJson());
            LoginRepository.INSTANCE.getLoginData().n(null);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull b_2<LoginDataResponse> call, @NotNull u_2<LoginDataResponse> response) {
        try {
            // This runs first, so the flag is freed even if a later step throws.
            LoginRepository.INSTANCE.setInProgress(false);

            try {
                LoginRepository.INSTANCE.getResultJson().put("status", true);
                LoginRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                LoginRepository.INSTANCE.getResultJson().put("e", "No error");
                // Status is published before the data, so observers see the outcome first.
                LoginRepository.INSTANCE.getStatusData().n(LoginRepository.INSTANCE.getResultJson());
                // The body is passed on and then followed by null. Observers that read the holder
                // afterwards therefore find null.
                LoginRepository.INSTANCE.getLoginData().n(response.a());
                LoginRepository.INSTANCE.getLoginData().n(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + LoginCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                LoginRepository.INSTANCE.getResultJson().put("status", false);
                LoginRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                LoginRepository.INSTANCE.getResultJson().put("e", e);
                LoginRepository.INSTANCE.getStatusData().n(LoginRepository.INSTANCE.getResultJson());
                LoginRepository.INSTANCE.getLoginData().n(null);
            }
        } catch (Throwable thrown) {
            // Anything thrown inside the handler itself, such as a JSONException from put, leaves
            // unchanged.
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
