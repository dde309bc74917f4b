/*
 * Fetches the signed-in salesman's counters and shares the outcome through static LiveData that
 * CountersCallback fills. The static loading flag is set here and cleared by the callback, which
 * keeps a second fetch from being sent while one is pending.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.SalesmanDataCountersAppResponse;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SalesmanCountersRepo {

    @NotNull
    public static final SalesmanCountersRepo instance = new SalesmanCountersRepo();

    private static boolean loading;

    @NotNull
    private static MutableLiveData<SalesmanDataCountersAppResponse> countersLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();

    private SalesmanCountersRepo() {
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
    public final MutableLiveData<SalesmanDataCountersAppResponse> getCountersLiveData() {
        return countersLiveData;
    }

    /**
     * Takes no filters, because the user is taken from the stored userid.
     */
    public final void fetchSalesmanCounters(@NotNull Context appContext) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Reset before the guard, so even a dropped call leaves both LiveData null until the
        // pending reply arrives.
        countersLiveData.setValue(null);
        resultLiveData.setValue(null);

        if (loading) return;
        loading = true;

        String simpleDateValue = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String simpleTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // Unlike the cart and customer requests, userid is itself passed through
        // AppSyncEncryptDecrypt.Encrypt. It is sent with the encrypted time and zone.
        ApiClientPrimary.getClient()
                .create(ApiService.class)
                .getSalesmanCounters(
                        AppSyncEncryptDecrypt.Encrypt(
                                AppHelper.contextHelper.getString("userid")
                        ),
                        simpleDateValue,
                        simpleTimeZone
                )
                .enqueue(new CountersCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        SalesmanCountersRepo.loading = loading;
    }
}
