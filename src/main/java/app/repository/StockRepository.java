/*
 * Sends a stock quantity, price and remark update and leaves the reply to StockCallback, which
 * fills the static stockData and statusData holders. updateStock returns early when
 * AppHelper.isEmulator reports true. Otherwise it clears both holders, skips sending while
 * inProgress is true, and sets the flag before enqueueing. StockCallback clears the flag on either
 * outcome.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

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

public final class StockRepository {

    /**
     * Created by the static initializer at class load; the private constructor blocks other
     * instances.
     */
    @NotNull
    public static final StockRepository INSTANCE;


    @NotNull
    private static MutableLiveData<JsonObject> stockData = new MutableLiveData<JsonObject>();

    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<JSONObject>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();
    /**
     * Set here and cleared by StockCallback. It is accessed without synchronization.
     */
    private static boolean inProgress;

    static {
        INSTANCE = new StockRepository();
    }

    private StockRepository() {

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
    public final MutableLiveData<JsonObject> getStockData() {
        return stockData;
    }


    //Starts updateStock Call
    public final void updateStock(@NotNull Context appContext, @NotNull String id, @NotNull String qty, @NotNull String price, @NotNull String stock_remark) {
        // Returning here leaves stockData and statusData untouched, so observers get nothing for
        // the rejected attempt.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }


        // Because the reset precedes the in-progress check, a call dropped as a duplicate still
        // nulls both holders. setValue requires the main thread.
        stockData.setValue(null);
        statusData.setValue(null);

        if (StockRepository.inProgress) {
            return;
        }
        StockRepository.inProgress = true;

        // The hh:mm time and the default time-zone ID are each sent encrypted by
        // AppSyncEncryptDecrypt.Encrypt.
        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // The argument order must match ApiService.updateOrderQty. Only purchase_code is read from
        // AppHelper.contextHelper; the rest come from the caller.
        final Call<JsonObject> call = ApiClientPrimary.getClient().create(ApiService.class).updateOrderQty(id, AppHelper.contextHelper.getString("purchase_code"), qty, price, stock_remark, time, timezone);
        call.enqueue(new StockCallback(appContext));
    }

    /**
     * StockCallback calls this with false when the call ends.
     */
    public final void setInProgress(boolean inProgress) {
        StockRepository.inProgress = inProgress;
    }


}
