/*
 * Holds the shared state for a request that deletes a row by id from a named table, and sends that
 * request. deleteFrame clears both LiveData holders, sets the static loading flag and enqueues the
 * call with a TableCallback. That callback clears the flag and publishes the outcome. The fields
 * are static, so every user of INSTANCE shares them.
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

public final class TableRepo {
    @NotNull public static final TableRepo INSTANCE = new TableRepo();
    @NotNull private static MutableLiveData<JsonObject> resultLiveData = new MutableLiveData<>();
    @NotNull private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * Reused across results; the callback overwrites its status, message and e keys and posts this
     * same object.
     */
    @NotNull private static JSONObject statusJson = new JSONObject();
    /**
     * Cleared only by the callback through setLoading. While it is true, deleteFrame returns
     * without sending anything.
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
     * Must run on the main thread because it calls setValue; id and table_name are sent as given.
     * Nothing is sent when AppHelper.isEmulator reports true.
     */
    public final void deleteFrame(@NotNull Context appContext,@NotNull String id,@NotNull String table_name) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Both holders are emptied before the loading check, so a repeat call during a request
            // clears them and then returns.
            resultLiveData.setValue(null);
            statusLiveData.setValue(null);
            if (loading) {
                return;
            }
            loading = true;
            // hh is the 12-hour clock, so 18:10 is sent as 06:10, encrypted.
            String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            String timeZone = TimeZone.getDefault().getID();
            time = AppSyncEncryptDecrypt.Encrypt(time);
            timeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);
            // purchase_code is read from AppHelper.contextHelper and sent without encryption.
            String purchase_code = AppHelper.contextHelper.getString("purchase_code");

               ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
               Call<JsonObject> call = service.deleteFrame(id, table_name, purchase_code, time, timeZone);
               // Returns at once; the outcome arrives through TableCallback.
               call.enqueue(new TableCallback(appContext));
        }
    }

    public final void setLoading(boolean loading) {
        TableRepo.loading = loading;
    }

    private TableRepo() {
    }
}
