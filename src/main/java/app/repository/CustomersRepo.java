/*
 * Holds the shared state for loading one page of a route's customers and sends that request.
 * loadCustomers clears the two LiveData holders, sets a static loading flag and enqueues the call
 * with a CustomersCallback. That callback later clears the flag and fills statusLiveData and
 * resultLiveData. All state is static, so every holder of INSTANCE sees the same values, and
 * loadCustomers must run on the main thread because it calls setValue.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.CustomersResponse;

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

public final class CustomersRepo {
    @NotNull public static final CustomersRepo INSTANCE = new CustomersRepo();
    @NotNull private static MutableLiveData<CustomersResponse> resultLiveData = new MutableLiveData<>();
    @NotNull private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * A single object that the callback rewrites for each result; its keys are status, message and
     * e.
     */
    @NotNull private static JSONObject statusJson = new JSONObject();
    /**
     * True from the moment a request is enqueued until its callback calls setLoading(false).
     * Nothing else in this file clears it.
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
    public final MutableLiveData<CustomersResponse> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * route_id, currentPage and search go to the server as given; the tag id, purchase code and
     * company id are read from AppHelper.contextHelper.
     */
    public final void loadCustomers(@NotNull Context appContext, int currentPage,@NotNull String search,@NotNull String route_id) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            // Clearing happens before the loading check, so a call made while a request is in
            // flight still empties both holders but sends nothing new.
            resultLiveData.setValue(null);
            statusLiveData.setValue(null);
            if (loading) {
                return;
            }
            loading = true;
            // hh is the 12-hour clock, so 14:05 is sent as 02:05 before it is encrypted.
            String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            // A zone ID such as Europe/Paris is sent, not a numeric offset.
            String timeZone = TimeZone.getDefault().getID();
            time = AppSyncEncryptDecrypt.Encrypt(time);
            timeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);
            String lastSelectedTagId = AppHelper.contextHelper.getString("last_select_tag_id");
            // Of the stored values, only the tag id is encrypted; purchase_code and company_id are
            // sent as read.
            lastSelectedTagId = AppSyncEncryptDecrypt.Encrypt(lastSelectedTagId);
            String purchase_code = AppHelper.contextHelper.getString("purchase_code");
            String company_id = AppHelper.contextHelper.getString("company_id");

               ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
               Call<CustomersResponse> call = service.getCustomersOfRoute(lastSelectedTagId,
									purchase_code, 
									company_id, 
									route_id, 
									currentPage, 
									search, 
									time, timeZone);
               // enqueue returns at once, and the result arrives later through CustomersCallback.
               call.enqueue(new CustomersCallback(appContext));
        }
    }

    public final void setLoading(boolean loading) {
        CustomersRepo.loading = loading;
    }

    private CustomersRepo() {
    }
}
