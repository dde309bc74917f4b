package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.OrdersResponse;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * One shared instance; all state is static, so every caller sees the same orders LiveData, status
 * JSON and busy flag.
 */
public final class OrdersLoader {
    @NotNull
    public static final OrdersLoader instance = new OrdersLoader();
    @NotNull
    private static MutableLiveData<OrdersResponse> ordersLiveData = new MutableLiveData<OrdersResponse>();
    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    @NotNull
    private static JSONObject statusJson = new JSONObject();
    private static boolean busy = false;

    private OrdersLoader() {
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
    public final MutableLiveData<OrdersResponse> getOrdersLiveData() {
        return ordersLiveData;
    }

    public final void fetchOrders(@NotNull Context appContext, int page ,@NotNull String search) {
        // On an emulator only a toast is shown; no request is sent.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {

            // Both LiveData values are cleared before the busy check, so even a call ignored as
            // busy blanks earlier results.
            ordersLiveData.setValue(null);
            statusLiveData.setValue(null);
            // Only one orders request runs at a time; extra calls return without sending, and the
            // flag is cleared only by OrdersCallback.
            if (busy) {
                return;
            }
            busy = true;


            // current time and time zone are sent encrypted with the request
            String check_in = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


            (ApiClientPrimary.getClient().create(ApiService.class)).ordersOfSalesman(AppHelper.contextHelper.getString("userid"), AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("purchase_code"), page, search, check_in, timezone).enqueue(new OrdersCallback(appContext));
        }
    }

    public final void setBusy(boolean busy) {
        OrdersLoader.busy = busy;
    }
}
