/*
 * Holds the shared state for loading all customer tags and sends that request. loadCustomersTags
 * clears both LiveData holders, sets the static loading flag and enqueues the call with a
 * CustomersTagsCallback. That callback clears the flag and publishes the status and result. The
 * fields are static, so INSTANCE is only a handle on one shared set of values.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.CustomersTagsReq;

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

public final class CustomersTagsRepo {
    @NotNull public static final CustomersTagsRepo INSTANCE = new CustomersTagsRepo();
    @NotNull private static MutableLiveData<CustomersTagsReq> resultLiveData = new MutableLiveData<>();
    @NotNull private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();
    /**
     * One object reused for every result; the callback overwrites its status, message and e keys.
     */
    @NotNull private static JSONObject statusJson = new JSONObject();
    /**
     * Set by loadCustomersTags and cleared through setLoading by the callback; while it is true,
     * further loads send nothing.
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
    public final MutableLiveData<CustomersTagsReq> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Must be called on the main thread because it calls setValue directly. It sends nothing when
     * AppHelper.isEmulator reports true.
     */
    public final void loadCustomersTags(@NotNull Context appContext) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
        } else {
            resultLiveData.setValue(null);
            statusLiveData.setValue(null);
            // Both holders are already cleared at this point, so a repeat call during a request
            // empties them and then waits on the running request.
            if (loading) {
                return;
            }
            loading = true;
            // Uses the 12-hour clock, so 21:30 is sent as 09:30, encrypted.
            String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
            String timeZone = TimeZone.getDefault().getID();
            time = AppSyncEncryptDecrypt.Encrypt(time);
            timeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);
            String purchase_code = AppHelper.contextHelper.getString("purchase_code");
            // purchase_code and company_id are sent unencrypted, unlike time and timeZone.
            String company_id = AppHelper.contextHelper.getString("company_id");

               ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
               Call<CustomersTagsReq> call = service.getAllCustomerTags(purchase_code, 
										     company_id,
										     time,timeZone);
               // The callback runs later; this method returns without waiting.
               call.enqueue(new CustomersTagsCallback(appContext));
        }
    }

    public final void setLoading(boolean loading) {
        CustomersTagsRepo.loading = loading;
    }

    private CustomersTagsRepo() {
    }
}
