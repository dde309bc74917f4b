/*
 * Requests the list of expense types from the primary API and exposes the result as static
 * LiveData that ExpenseTypesCallback fills in. A static loading flag allows only one request at a
 * time; fetchExpenseTypes sets it and the callback clears it. Each call also clears the response
 * and status LiveData first, so observers see null while a request is pending.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.ExpeseTypesResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ExpenseTypesLoader {
    @NotNull
    private static MutableLiveData<ExpeseTypesResponse> responseLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();

    /**
     * One object shared by every request and handed to statusLiveData as is, so its keys are
     * overwritten by each new result.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    @NotNull
    public static final ExpenseTypesLoader instance = new ExpenseTypesLoader();
    /**
     * Guards against overlapping requests; cleared only through setLoading from the callback.
     */
    private static boolean loading;

    private ExpenseTypesLoader() {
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
    public final MutableLiveData<ExpeseTypesResponse> getResponseLiveData() {
        return responseLiveData;
    }

    /**
     * Must run on the main thread, because LiveData.setValue throws on other threads. On an
     * emulator it shows a toast and returns without touching any state.
     */
    public final void fetchExpenseTypes(@NotNull Context appContext) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Done before the busy check, so even a call refused because a request is pending still
        // nulls both LiveData values.
        responseLiveData.setValue(null);
        statusLiveData.setValue(null);

        if (loading) return;
        loading = true;

        // The current time in hh:mm form and the default time zone ID are encrypted separately and
        // sent with the request.
        String currentDate = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
        String encryptDate = AppSyncEncryptDecrypt.Encrypt(currentDate);

        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getID();
        String encryptTimeZone = AppSyncEncryptDecrypt.Encrypt(timeZone);

        ApiService service = ApiClientPrimary.getClient().create(ApiService.class);
        // The only stored value sent is purchase_code read from AppHelper.contextHelper.
        Call<ExpeseTypesResponse> call = service.getAllExpenseTypes(AppHelper.contextHelper.getString("purchase_code"), encryptDate, encryptTimeZone);
        call.enqueue(new ExpenseTypesCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        ExpenseTypesLoader.loading = loading;
    }
}
