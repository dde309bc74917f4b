package app.repository;

import android.content.Context;
import android.util.Log;

import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;

import com.teamup.app_sync.AppSyncPleaseWait;

import j4.b_2;
import j4.d_2;
import j4.u_2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class LoginCallback implements d_2<LoginDataResponse> {
    final Context context;

    LoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(@NotNull b_2<LoginDataResponse> call, @NotNull u_2<LoginDataResponse> response) {
        try {
            LoginLoader.instance.setLoading(false);
            try {
                LoginLoader.instance.getStatusJson().put("status", true);
                LoginLoader.instance.getStatusJson().put("message", "data loaded successfully");
                LoginLoader.instance.getStatusJson().put("e", "No error");
                LoginLoader.instance.getStatusLiveData().n(LoginLoader.instance.getStatusJson());
                LoginLoader.instance.getResponseLiveData().n(response.a());
                LoginLoader.instance.getResponseLiveData().n(null);
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("Hulk-");
                sb.append(LoginCallback.class.getName());
                sb.append('-');
                sb.append(AppHelper.getCallerLineNumber());
                Log.wtf(sb.toString(), "" + e);
                LoginLoader.instance.getStatusJson().put("status", false);
                LoginLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                LoginLoader.instance.getStatusJson().put("e", e);
                LoginLoader.instance.getStatusLiveData().n(LoginLoader.instance.getStatusJson());
                LoginLoader.instance.getResponseLiveData().n(null);
            }
        } catch (JSONException jsonError) {
            throw rethrow(jsonError);
        }
    }

    @Override
    public void onFailure(@NotNull b_2<LoginDataResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(this.context);
            LoginLoader.instance.setLoading(false);
            StringBuilder sb = new StringBuilder();
            sb.append("Hulk-");
            sb.append(LoginCallback.class.getName());
            sb.append('-');
            sb.append(AppHelper.getCallerLineNumber());
            Log.wtf(sb.toString(), "" + t);
            LoginLoader.instance.getStatusJson().put("status", false);
            LoginLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            LoginLoader.instance.getStatusJson().put("e", t);
            LoginLoader.instance.getStatusLiveData().n(LoginLoader.instance.getStatusJson());
            LoginLoader.instance.getResponseLiveData().n(null);
        } catch (JSONException jsonError) {
            throw rethrow(jsonError);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
