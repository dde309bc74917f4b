/*
 * Process-wide singleton that starts the app-details request and holds the LiveData that
 * AppDetailsCallback fills. fetchAppDetails rejects emulators, clears both LiveData values, and
 * starts nothing while the static inProgress flag is set. The callback reads and rewrites
 * statusPayload through the getters, so the repository and the callback share all of this state.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.AppDetailsDataResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class AppDetailsRepository {
    @NotNull
    public static final AppDetailsRepository INSTANCE = new AppDetailsRepository();
    /**
     * Set true when a request is enqueued; only the callback's setInProgress(false) clears it.
     */
    private static boolean inProgress;

    @NotNull
    private static MutableLiveData<AppDetailsDataResponse> appDetailsData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * One JSONObject reused for every result: each callback overwrites its keys and sets this same
     * instance again, so a value an observer kept changes with later results.
     */
    @NotNull
    private static JSONObject statusPayload = new JSONObject();

    private AppDetailsRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusPayload() {
        return statusPayload;
    }

    @NotNull
    public final MutableLiveData<AppDetailsDataResponse> getAppDetailsData() {
        return appDetailsData;
    }

    public final void setInProgress(boolean inProgress) {
        AppDetailsRepository.inProgress = inProgress;
    }

    public final void fetchAppDetails(@NotNull Context appContext) {
        // The check comes first and returns before the LiveData are cleared, so observers keep
        // their previous values and no status is published.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Cleared before the in-progress check, so a repeated call during a request still resets
        // both values to null; setValue must run on the main thread.
        appDetailsData.setValue(null);
        statusData.setValue(null);
        if (inProgress) {
            return;
        }
        inProgress = true;
        // The "hh:mm" time and the default time zone ID, for example Europe/Berlin, are each
        // passed through AppSyncEncryptDecrypt.Encrypt before sending.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone localTZ = TimeZone.getDefault();
        String localTimeZoneId = AppSyncEncryptDecrypt.Encrypt(localTZ.getID());

        // enqueue returns at once; the outcome arrives later in AppDetailsCallback.
        ApiClientPrimary.getClient().create(ApiService.class).getAppDetails(currentTime, localTimeZoneId)
                .enqueue(new AppDetailsCallback(appContext));
    }
}
