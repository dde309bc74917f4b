/*
 * Sends an add-expense request to the primary API and exposes its outcome as LiveData that
 * ExpenseAddCallback fills in. All state is static and reached through the single instance: the
 * response LiveData, the status LiveData, the status JSONObject they share, and a loading flag
 * that lets only one request be outstanding. addExpense sets the flag, and the callback clears it
 * when the call ends, whichever way it ends.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ExpenseAddLoader {
    /**
     * Holds the raw JSON reply only for an instant, because the callback sets the body and then
     * null in turn.
     */
    @NotNull
    private static MutableLiveData<JsonObject> responseLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject statusJson = new JSONObject();

    @NotNull
    public static final ExpenseAddLoader instance = new ExpenseAddLoader();
    /**
     * Set by addExpense and cleared through setLoading from ExpenseAddCallback; while true,
     * further addExpense calls send nothing.
     */
    private static boolean loading;

    private ExpenseAddLoader() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponseLiveData() {
        return responseLiveData;
    }

    /**
     * Must run on the main thread, since LiveData.setValue throws elsewhere. On an emulator it
     * only shows a toast and leaves every LiveData and the flag untouched.
     */
    public final void addExpense(@NotNull Context appContext, @NotNull String id, @NotNull String amount, @NotNull String remark, @NotNull String expense_type, @NotNull String img_url) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Cleared before the busy check, so a repeated call during a pending request still resets
        // observers to null even though no second request is sent.
        responseLiveData.setValue(null);
        statusLiveData.setValue(null);

        if (loading) return;
        loading = true;

        // The device's current time in hh:mm form and its time zone ID, such as Europe/Berlin, are
        // each encrypted and sent along with the expense fields.
        String currentDate = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String encryptDate = AppSyncEncryptDecrypt.Encrypt(currentDate);

        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getID();
        String encryptTimeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);

        ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
        // Only purchase_code is read from AppHelper.contextHelper; id, amount, remark,
        // expense_type and img_url pass through exactly as given.
        Call<JsonObject> call = service.updateExpense(id, AppHelper.contextHelper.getString("purchase_code"), amount, remark, expense_type, img_url, encryptDate, encryptTimeZone);
        call.enqueue(new ExpenseAddCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        ExpenseAddLoader.loading = loading;
    }
}
