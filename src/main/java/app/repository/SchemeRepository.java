/*
 * Singleton that requests the schemes for a product and keeps the reply in LiveData filled by
 * SchemeCallback. fetchSchemes rejects emulators, clears both values, and skips sending while the
 * static inProgress flag is set; the callback resets the flag. The status JSONObject is shared
 * with the callback, which rewrites it in place.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import appsync.ai.kotlintemplate.Reqs.SchemesResponse;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class SchemeRepository {
    @NotNull
    public static final SchemeRepository INSTANCE = new SchemeRepository();
    /**
     * Set on enqueue; cleared only by SchemeCallback.
     */
    private static boolean inProgress;

    @NotNull
    private static MutableLiveData<SchemesResponse> schemesData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * Same instance republished each time with overwritten keys.
     */
    @NotNull
    private static JSONObject statusPayload = new JSONObject();

    private SchemeRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusPayload() {
        return statusPayload;
    }

    @NotNull
    public final MutableLiveData<SchemesResponse> getSchemesData() {
        return schemesData;
    }

    public final void setInProgress(boolean inProgress) {
        SchemeRepository.inProgress = inProgress;
    }

    public final void fetchSchemes(@NotNull Context appContext, @NotNull String product_id) {
        // Returns before any LiveData change, leaving old values and showing a toast.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Both are cleared before the in-progress check, so a skipped duplicate call still resets
        // them; must run on the main thread.
        schemesData.setValue(null);
        statusData.setValue(null);
        if (inProgress) {
            return;
        }
        inProgress = true;
        // Current "hh:mm" time and default time zone ID are both encrypted.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone localTZ = TimeZone.getDefault();
        String localTimeZoneId = AppSyncEncryptDecrypt.Encrypt(localTZ.getID());

        // product_id is sent unencrypted alongside purchase_code from AppHelper.contextHelper; the
        // result arrives in SchemeCallback.
        ApiClientPrimary.getClient().create(ApiService.class).getProductsSchemes(product_id, AppHelper.contextHelper.getString("purchase_code"), currentTime, localTimeZoneId)
                .enqueue(new SchemeCallback(appContext));
    }
}
