package app.repository;

import android.content.Context;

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

/**
 * One shared instance; all state is static, so every caller sees the same LiveData objects, status
 * JSON and busy flag.
 */
public final class PurchaseValidator {
    @NotNull
    public static final PurchaseValidator instance = new PurchaseValidator();
    @NotNull
    private static androidx.lifecycle.MutableLiveData<JsonObject> responseLiveData = new androidx.lifecycle.MutableLiveData<>();

    @NotNull
    private static androidx.lifecycle.MutableLiveData<JSONObject> statusLiveData = new androidx.lifecycle.MutableLiveData<>();
    @NotNull
    private static JSONObject statusJson = new JSONObject();
    private static boolean busy = false;

    private PurchaseValidator() {
    }

    @NotNull
    public final androidx.lifecycle.MutableLiveData<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final androidx.lifecycle.MutableLiveData<JsonObject> getResponseLiveData() {
        return responseLiveData;
    }

    public final void checkPurchase(@NotNull Context appContext, @NotNull String uniqe_code, @NotNull String remark) {
        // On an emulator only a toast is shown; no request is sent and the LiveData values are
        // left as they were.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {

            // Both LiveData values are cleared before the busy check, so a call made while a
            // request is in flight still blanks any earlier result.
            responseLiveData.setValue(null);
            statusLiveData.setValue(null);
            // Only one purchase check runs at a time; a second call returns without sending, and
            // the flag is cleared only by PurchaseCallback.
            if (busy) {
                return;
            }
            busy = true;

            // current time and time zone are sent encrypted with the request
            String check_in = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


            (ApiClientPrimary.getClient().create(ApiService.class)).updateOrderRemark(uniqe_code, AppHelper.contextHelper.getString("purchase_code"), remark, check_in, timezone).enqueue(new PurchaseCallback(appContext));
        }
    }


    public final void setBusy(boolean busy) {
        PurchaseValidator.busy = busy;
    }
}
