/*
 * Singleton that sends a new expense record and exposes the reply as LiveData filled by
 * ExpenseCallback. addExpense refuses to run on an emulator, clears both LiveData values, and
 * skips sending while the static inProgress flag is set; the callback clears that flag. The status
 * JSONObject is one shared instance that the callback rewrites through getStatusPayload.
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

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ExpenseRepository {
    @NotNull
    public static final ExpenseRepository INSTANCE = new ExpenseRepository();
    /**
     * True from enqueue until ExpenseCallback calls setInProgress(false).
     */
    private static boolean inProgress;

    @NotNull
    private static MutableLiveData<JsonObject> responseData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * Reused for every result, so its keys are overwritten in place and observers holding it see
     * the newest values.
     */
    @NotNull
    private static JSONObject statusPayload = new JSONObject();

    private ExpenseRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusPayload() {
        return statusPayload;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResponseData() {
        return responseData;
    }

    public final void setInProgress(boolean inProgress) {
        ExpenseRepository.inProgress = inProgress;
    }

    public final void addExpense(@NotNull Context appContext, @NotNull String amount, @NotNull String expense_type, @NotNull String remark, @NotNull String img_url, @NotNull String location_lat, @NotNull String location_long, @NotNull String location_full_address) {
        // Returns before anything is cleared, so the LiveData keep their old values and only a
        // toast is shown.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Reset even when the in-progress check below returns early, so a duplicate call still
        // leaves observers with null; setValue requires the main thread.
        responseData.setValue(null);
        statusData.setValue(null);
        if (inProgress) {
            return;
        }
        inProgress = true;
        // Current time as "hh:mm" and the default time zone ID are each encrypted with
        // AppSyncEncryptDecrypt.Encrypt.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone localTZ = TimeZone.getDefault();
        String localTimeZoneId = AppSyncEncryptDecrypt.Encrypt(localTZ.getID());

        // The caller's arguments are sent as given; purchase_code, userid and company_id come from
        // AppHelper.contextHelper, and only the time and zone values are encrypted. The reply
        // reaches ExpenseCallback asynchronously.
        ApiClientPrimary.getClient().create(ApiService.class).addNewExpense(AppHelper.contextHelper.getString("purchase_code"), AppHelper.contextHelper.getString("userid"), amount, expense_type, remark, img_url, AppHelper.contextHelper.getString("company_id"), location_lat, location_long, location_full_address, currentTime, localTimeZoneId)
                .enqueue(new ExpenseCallback(appContext));
    }
}
