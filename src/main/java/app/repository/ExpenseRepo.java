/*
 * Holds the shared state for the expense list request and sends it. loadExpenses clears the result
 * and status holders, sets the static loading flag and enqueues the call with an
 * ExpenseRepoCallback. That callback clears the flag and publishes the outcome. All fields are
 * static and reached through INSTANCE, so every screen observing them shares at most one request
 * in flight.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.ExpeseResponse;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ExpenseRepo {
    @NotNull public static final ExpenseRepo INSTANCE = new ExpenseRepo();
    @NotNull private static MutableLiveData<ExpeseResponse> resultLiveData = new MutableLiveData<>();
    @NotNull private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * Reused across results; the callback overwrites its status, message and e keys and posts this
     * same instance.
     */
    @NotNull private static JSONObject statusJson = new JSONObject();
    /**
     * Cleared only by ExpenseRepoCallback through setLoading. While it is true, loadExpenses sends
     * nothing.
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
    public final MutableLiveData<ExpeseResponse> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Loads expenses filtered by status, page and search text. Nothing is sent when
     * AppHelper.isEmulator reports true.
     */
    public final void loadExpenses(@NotNull Context appContext, @NotNull String status, int page,@NotNull String search) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Cleared before the loading check, so a repeat call while a request runs still
            // empties both holders and then returns. setValue here also means this method must run
            // on the main thread.
            resultLiveData.setValue(null);
            statusLiveData.setValue(null);
            if (loading) {
                return;
            }
            loading = true;
            // hh is the 12-hour clock, so 13:45 becomes 01:45 before encryption.
            String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            // The zone ID, for example Asia/Tokyo, is sent rather than a numeric offset.
            String timeZone = TimeZone.getDefault().getID();
            time = AppSyncEncryptDecrypt.Encrypt(time);
            timeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);
            // userid and purchase_code come from AppHelper.contextHelper and are sent without
            // encryption; status, page and search go as passed.
            String userid = AppHelper.contextHelper.getString("userid");
            String purchase_code = AppHelper.contextHelper.getString("purchase_code");

               ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
               Call<ExpeseResponse> call = service.getDateWiseExpense(userid, purchase_code, status, page, search, time, timeZone);
               // Returns at once; the outcome reaches the holders through ExpenseRepoCallback.
               call.enqueue(new ExpenseRepoCallback(appContext));
        }
    }

    public final void setLoading(boolean loading) {
        ExpenseRepo.loading = loading;
    }

    private ExpenseRepo() {
    }
}
