/*
 * Singleton that sends an attendance image reference and keeps the reply in LiveData filled by
 * ImageCallback. uploadImage rejects emulators, clears both values, and sends nothing while the
 * static inProgress flag is set; only the callback resets the flag. The status JSONObject is
 * shared with the callback, which rewrites it in place.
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

public final class ImageRepository {
    @NotNull
    public static final ImageRepository INSTANCE = new ImageRepository();
    /**
     * Set true on enqueue; ImageCallback clears it on either outcome.
     */
    private static boolean inProgress;

    @NotNull
    private static MutableLiveData<JsonObject> imageData = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<>();
    /**
     * The same object is republished each time, so earlier readers see its keys change.
     */
    @NotNull
    private static JSONObject statusPayload = new JSONObject();

    private ImageRepository() {}

    @NotNull
    public final MutableLiveData<JSONObject> getStatusData() {
        return statusData;
    }

    @NotNull
    public final JSONObject getStatusPayload() {
        return statusPayload;
    }

    @NotNull
    public final MutableLiveData<JsonObject> getImageData() {
        return imageData;
    }

    public final void setInProgress(boolean inProgress) {
        ImageRepository.inProgress = inProgress;
    }

    public final void uploadImage(@NotNull Context appContext, @NotNull String id, @NotNull String img_url) {
        // Leaves existing LiveData values untouched and only shows a toast.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }
        // Cleared before the in-progress check, so an ignored duplicate call still nulls both
        // values; must be called on the main thread for setValue.
        imageData.setValue(null);
        statusData.setValue(null);
        if (inProgress) {
            return;
        }
        inProgress = true;
        // Time in "hh:mm" and the default zone ID are encrypted before sending.
        String currentTime = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        TimeZone localTZ = TimeZone.getDefault();
        String localTimeZoneId = AppSyncEncryptDecrypt.Encrypt(localTZ.getID());

        // Unlike the time and zone, id and img_url are encrypted here as well; purchase_code comes
        // from AppHelper.contextHelper. The result arrives in ImageCallback.
        ApiClientPrimary.getClient().create(ApiService.class).updateAttendanceImg(AppSyncEncryptDecrypt.Encrypt(id), AppSyncEncryptDecrypt.Encrypt(img_url), AppHelper.contextHelper.getString("purchase_code"), currentTime, localTimeZoneId)
                .enqueue(new ImageCallback(appContext));
    }
}
