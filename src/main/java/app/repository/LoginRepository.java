/*
 * Sends the Google sign-in request for an email and lets LoginRepositoryCallback publish the reply
 * into the static loginData and statusData holders. login returns early when AppHelper.isEmulator
 * reports true. Otherwise it clears both holders and enqueues the call only when the static
 * inProgress flag is false. It sets the flag first, and the callback clears it. The single
 * INSTANCE exposes class-wide state, because every field is static.
 */
package app.repository;

import android.content.Context;

import appsync.ai.kotlintemplate.Reqs.LoginDataResponse;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class LoginRepository {

    /**
     * Built once by the static initializer; the private constructor prevents any other instance.
     */
    @NotNull
    public static final LoginRepository INSTANCE;


    @NotNull
    private static androidx.lifecycle.MutableLiveData<LoginDataResponse> loginData = new androidx.lifecycle.MutableLiveData<LoginDataResponse>();

    @NotNull
    private static androidx.lifecycle.MutableLiveData<JSONObject> statusData = new androidx.lifecycle.MutableLiveData<JSONObject>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();
    /**
     * Set by login before enqueueing and cleared by LoginRepositoryCallback. There is no
     * synchronization around it.
     */
    private static boolean inProgress;

    static {
        INSTANCE = new LoginRepository();
    }

    private LoginRepository() {

    }

    @NotNull
    public final androidx.lifecycle.MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }
    @NotNull
    public final JSONObject getResultJson() {
        return resultJson;
    }
    @NotNull
    public final androidx.lifecycle.MutableLiveData<LoginDataResponse> getLoginData() {
        return loginData;
    }


    //Starts Login Call
    public final void login(@NotNull Context appContext, @NotNull String email) {
        // The != false test is the same as a plain true check. On an emulator the holders keep
        // their previous values and no status is posted.
        if (AppHelper.isEmulator(appContext) != false) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }


        // Clearing happens before the in-progress check, so a call made while a request is pending
        // still resets both holders to null. setValue requires the main thread, so login must be
        // called there.
        loginData.setValue(null);
        statusData.setValue(null);

        if (LoginRepository.inProgress) {
            return;
        }
        LoginRepository.inProgress = true;

        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        // Both values go through AppSyncEncryptDecrypt.Encrypt: the time in pattern hh:mm and the
        // device's default time-zone ID.
        String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // googleSignin takes the email, time and timezone in this order; the order must match
        // ApiService.
        final retrofit2.Call<LoginDataResponse> call = ApiClientPrimary.getClient().create(ApiService.class).googleSignin(email, time, timezone);
        call.enqueue(new LoginRepositoryCallback(appContext));
    }

    /**
     * LoginRepositoryCallback calls this with false to accept the next login.
     */
    public final void setInProgress(boolean inProgress) {
        LoginRepository.inProgress = inProgress;
    }


}
