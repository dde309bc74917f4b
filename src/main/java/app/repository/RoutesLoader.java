package app.repository;

import android.content.Context;

import androidx.lifecycle.s_2;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.RoutesAppResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import j4.b_2;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class RoutesLoader {
    @NotNull
    private static s_2<RoutesAppResponse> responseLiveData = new s_2<>();

    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();

    @NotNull
    private static JSONObject statusJson = new JSONObject();

    @NotNull
    public static final RoutesLoader instance = new RoutesLoader();
    private static boolean loading;

    private RoutesLoader() {
    }

    @NotNull
    public final s_2<JSONObject> getStatusLiveData() {
        return statusLiveData;
    }

    @NotNull
    public final JSONObject getStatusJson() {
        return statusJson;
    }

    @NotNull
    public final s_2<RoutesAppResponse> getResponseLiveData() {
        return responseLiveData;
    }

    public final void fetchRoutes(@NotNull Context appContext) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        responseLiveData.n(null);
        statusLiveData.n(null);

        if (loading) return;
        loading = true;

        String currentDate = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String encryptDate = AppSyncEncryptDecrypt.Encrypt(currentDate);

        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getID();
        String encryptTimeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);

        ApiService accountService = ApiClientPrimary.getClient().b(ApiService.class);
        b_2<RoutesAppResponse> call = accountService.getAllRoutesOfCompanyNew(AppHelper.contextHelper.getString("purchase_code"), AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("userid"), encryptDate, encryptTimeZone);
        call.j(new RoutesCallback(appContext));
    }

    public final void setLoading(boolean z) {
        loading = z;
    }
}
