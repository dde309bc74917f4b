/*
 * Requests the cart items for a unique code and exposes the result through static holders that
 * OrderItemsCallback fills. fetchOrderItems returns early when AppHelper.isEmulator reports true.
 * Otherwise it resets orderItemsData and statusData to null and enqueues a request only when
 * inProgress is false. The callback clears the flag on either outcome. All fields are static, so
 * every user of INSTANCE shares them.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.OrderItemsResponse;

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

public final class OrderItemsRepository {

    /**
     * Assigned once in the static initializer; the private constructor stops other instances.
     */
    @NotNull
    public static final OrderItemsRepository INSTANCE;


    @NotNull
    private static MutableLiveData<OrderItemsResponse> orderItemsData = new MutableLiveData<OrderItemsResponse>();

    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<JSONObject>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();
    /**
     * Guards against overlapping requests: set before enqueueing and cleared by either callback
     * method, without synchronization.
     */
    private static boolean inProgress;

    static {
        INSTANCE = new OrderItemsRepository();
    }

    private OrderItemsRepository() {

    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }
    @NotNull
    public final JSONObject getResultJson() {
        return resultJson;
    }
    @NotNull
    public final MutableLiveData<OrderItemsResponse> getOrderItemsData() {
        return orderItemsData;
    }


    //Starts fetchOrderItems Call
    public final void fetchOrderItems(@NotNull Context appContext, @NotNull String unique_code) {
        // The early return leaves both holders as they were, so observers get no new status for
        // this attempt.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }


        // The reset comes before the duplicate check, so a repeated call during a pending request
        // still clears both holders. setValue needs the main thread, so callers must be on it.
        orderItemsData.setValue(null);
        statusData.setValue(null);

        if (OrderItemsRepository.inProgress) {
            return;
        }
        OrderItemsRepository.inProgress = true;

        // The hh:mm time and the default time-zone ID are each passed through
        // AppSyncEncryptDecrypt.Encrypt.
        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // Arguments are positional and must follow loadItemsOfCart's parameter order. userid,
        // company_id and purchase_code come from AppHelper.contextHelper under those keys.
        final Call<OrderItemsResponse> call = ApiClientPrimary.getClient().create(ApiService.class).loadItemsOfCart(AppHelper.contextHelper.getString("userid"), unique_code, AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("purchase_code"), time, timezone);
        call.enqueue(new OrderItemsCallback(appContext));
    }

    /**
     * OrderItemsCallback calls this with false once a reply or failure arrives.
     */
    public final void setInProgress(boolean inProgress) {
        OrderItemsRepository.inProgress = inProgress;
    }


}
