/*
 * Holds the shared state for a login request and sends it. login clears both LiveData holders,
 * sets the static loading flag, encrypts the credentials with the time and zone, and enqueues the
 * call with a LoginCallback. That callback clears the flag and publishes the result. All fields
 * are static, so INSTANCE gives every caller the same state.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import retrofit2.Call;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class LoginRepo {
    @NotNull public static final LoginRepo INSTANCE = new LoginRepo();
    @NotNull private static MutableLiveData<JsonObject> resultLiveData = new MutableLiveData<>();
    @NotNull private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * One object reused for every reply; the callback rewrites its status, message and e keys.
     */
    @NotNull private static JSONObject statusJson = new JSONObject();
    /**
     * Set when a login is enqueued and cleared by the callback through setLoading; while true,
     * login sends nothing.
     */
    private static boolean loading;

    @NotNull
    public final MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Must be called on the main thread because it calls setValue. Nothing is sent when
     * AppHelper.isEmulator reports true.
     */
    public final void login(@NotNull Context appContext,@NotNull String purchase_code,@NotNull String email,@NotNull String password) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // The holders are cleared before the loading check, so a second call during a request
            // empties them and then returns.
            resultLiveData.setValue(null);
            statusLiveData.setValue(null);
            if (loading) {
                return;
            }
            loading = true;
            // 12-hour clock: 16:20 is sent as 04:20, after encryption.
            String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            String timeZone = TimeZone.getDefault().getID();
            time = AppSyncEncryptDecrypt.Encrypt(time);
            timeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);
            // purchase_code, email and password are each replaced by their encrypted form before
            // sending, as are time and timeZone.
            purchase_code = AppSyncEncryptDecrypt.Encrypt(purchase_code);
            email = AppSyncEncryptDecrypt.Encrypt(email);
            password = AppSyncEncryptDecrypt.Encrypt(password);

               ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
               Call<JsonObject> call = service.directLogin(purchase_code, email, password, time, timeZone);
               // Returns at once; the reply reaches the holders through LoginCallback.
               call.enqueue(new LoginCallback(appContext));
        }
    }

    public final void setLoading(boolean loading) {
        LoginRepo.loading = loading;
    }

    private LoginRepo() {
    }
}
