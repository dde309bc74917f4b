/*
 * Sends an add-to-cart request for the signed-in user and publishes its outcome through static
 * LiveData that CartCallback fills in. The single static instance and static fields mean every
 * caller shares one loading flag, one cart LiveData, one result LiveData and one result
 * JSONObject. addToCart sets loading to true before enqueueing and only the callback sets it back,
 * so a call made while a request is pending sends nothing.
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

public final class CartRepo {

    @NotNull
    public static final CartRepo instance = new CartRepo();

    private static boolean loading;

    @NotNull
    private static MutableLiveData<JsonObject> cartLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();

    private CartRepo() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getResultLiveData() {
        return resultLiveData;
    }

    @NotNull
    public final JSONObject getResultJson() {
        return resultJson;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getCartLiveData() {
        return cartLiveData;
    }

    public final void addToCart(@NotNull Context appContext,
                                @NotNull String product_id,
                                @NotNull String qty,
                                @NotNull String price,
                                @NotNull String unique_code,
                                @NotNull String selected_unit_type,
                                @NotNull String stock_remark) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Both LiveData are reset to null before the loading check. A call that is then dropped
        // because a request is pending still clears what observers last saw.
        cartLiveData.setValue(null);
        resultLiveData.setValue(null);

        if (loading) return;
        loading = true;

        // The current time in the "hh:mm" pattern and the device's default zone ID, for example
        // "Asia/Kolkata", are each passed through AppSyncEncryptDecrypt.Encrypt before being sent.
        String simpleDateValue = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String simpleTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // userid, company_id and purchase_code are read from AppHelper.contextHelper, not taken
        // from the caller. The argument order must match addItemToCart's parameters.
        ApiClientPrimary.getClient()
                .create(ApiService.class)
                .addItemToCart(
                        product_id,
                        qty,
                        price,
                        AppHelper.contextHelper.getString("userid"),
                        AppHelper.contextHelper.getString("company_id"),
                        unique_code,
                        selected_unit_type,
                        stock_remark,
                        AppHelper.contextHelper.getString("purchase_code"),
                        simpleDateValue,
                        simpleTimeZone
                )
                .enqueue(new CartCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        CartRepo.loading = loading;
    }
}
