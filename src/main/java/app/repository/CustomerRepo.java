/*
 * Sends a new customer record to the server and exposes its outcome through LiveData that
 * CustomerCallback fills. State is static and shared through the single instance: a loading flag,
 * the customer LiveData, the result LiveData and one result JSONObject that the callback rewrites
 * on each reply. A call on a device that AppHelper.isEmulator flags only shows a toast and changes
 * no state.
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

public final class CustomerRepo {

    @NotNull
    public static final CustomerRepo instance = new CustomerRepo();

    private static boolean loading;

    @NotNull
    private static MutableLiveData<JsonObject> customerLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();

    private CustomerRepo() {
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
    public final MutableLiveData<JsonObject> getCustomerLiveData() {
        return customerLiveData;
    }

    /**
     * The caller passes the customer's details and location, and purchase_code, route_id,
     * company_id and userid are added from AppHelper.contextHelper. The values are sent as given,
     * with no checks here.
     */
    public final void addCustomer(@NotNull Context appContext,
                                  @NotNull String cust_name,
                                  @NotNull String cust_mobile,
                                  @NotNull String cust_address,
                                  @NotNull String remark,
                                  @NotNull String id,
                                  @NotNull String img_url,
                                  @NotNull String last_lat,
                                  @NotNull String last_long,
                                  @NotNull String tag_id) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Clearing comes before the loading guard, so observers see null even when this call is
        // dropped because another is pending.
        customerLiveData.setValue(null);
        resultLiveData.setValue(null);

        if (loading) return;
        // Only CustomerCallback sets this back to false. Until then, each further addCustomer
        // returns right after the reset above.
        loading = true;

        // The time in the "hh:mm" pattern and the default zone ID, such as "Europe/Berlin", are
        // both encrypted before sending.
        String simpleDateValue = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String simpleTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        ApiClientPrimary.getClient()
                .create(ApiService.class)
                .addNewCustomer(
                        AppHelper.contextHelper.getString("purchase_code"),
                        AppHelper.contextHelper.getString("route_id"),
                        AppHelper.contextHelper.getString("company_id"),
                        AppHelper.contextHelper.getString("userid"),
                        cust_name,
                        cust_mobile,
                        cust_address,
                        remark,
                        id,
                        img_url,
                        last_lat,
                        last_long,
                        tag_id,
                        simpleDateValue,
                        simpleTimeZone
                )
                .enqueue(new CustomerCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        CustomerRepo.loading = loading;
    }
}
