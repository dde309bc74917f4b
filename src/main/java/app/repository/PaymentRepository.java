/*
 * Singleton that submits a customer payment and exposes the reply through LiveData that
 * PaymentCallback fills. submitPayment rejects emulators, clears both LiveData values, and sends
 * nothing while the static inProgress flag is set; the callback clears it afterwards. The status
 * JSONObject is a single instance shared with, and rewritten by, the callback.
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

public final class PaymentRepository {
    @NotNull
    public static final PaymentRepository INSTANCE = new PaymentRepository();
    /**
     * True between enqueue and PaymentCallback's setInProgress(false).
     */
    private static boolean inProgress;

    @NotNull
    private static MutableLiveData<JsonObject> paymentData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * Republished after each result with its keys overwritten, so a kept reference always shows
     * the newest result.
     */
    @NotNull
    private static JSONObject statusPayload = new JSONObject();

    private PaymentRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusPayload() {
        return statusPayload;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getPaymentData() {
        return paymentData;
    }

    public final void setInProgress(boolean inProgress) {
        PaymentRepository.inProgress = inProgress;
    }

    public final void submitPayment(@NotNull Context appContext, @NotNull String debit_amount, @NotNull String credit_amount, @NotNull String order_ref, @NotNull String customer_id) {
        // Returns before the reset below, so observers keep their prior values and get only a
        // toast.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Reset happens before the in-progress check, so even an ignored duplicate call nulls both
        // values; call on the main thread.
        paymentData.setValue(null);
        statusData.setValue(null);
        if (inProgress) {
            return;
        }
        inProgress = true;
        // The "hh:mm" time and the default time zone ID are encrypted with
        // AppSyncEncryptDecrypt.Encrypt.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone localTZ = TimeZone.getDefault();
        String localTimeZoneId = AppSyncEncryptDecrypt.Encrypt(localTZ.getID());

        // Amounts, order_ref and customer_id go out as given, with userid, purchase_code and
        // company_id read from AppHelper.contextHelper. PaymentCallback receives the result
        // asynchronously.
        ApiClientPrimary.getClient().create(ApiService.class).addPaymentForCustomer(debit_amount, credit_amount, AppHelper.contextHelper.getString("userid"), order_ref, AppHelper.contextHelper.getString("purchase_code"), AppHelper.contextHelper.getString("company_id"), customer_id, currentTime, localTimeZoneId)
                .enqueue(new PaymentCallback(appContext));
    }
}
