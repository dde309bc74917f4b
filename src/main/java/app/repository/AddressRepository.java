/*
 * Checks the device, drops duplicate requests and sends the attendance request, leaving the reply
 * to AddressCallback. markAttendance returns early when AppHelper.isEmulator reports true.
 * Otherwise it clears both holders and enqueues the call only if no request is pending.
 * AddressCallback clears the flag and fills the holders. Callers observe getStatusData and
 * getAddressData. getResultJson and setInProgress are used by AddressCallback.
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

/**
 * Singleton that sends the markAttendance request. The data holder, status holder, resultJson and
 * in-progress flag are static and shared across calls.
 */
public final class AddressRepository {

    /**
     * Created once in the static initializer when the class loads; the private constructor allows
     * no other instance.
     */
    @NotNull
    public static final AddressRepository INSTANCE;


    @NotNull
    private static MutableLiveData<JsonObject> addressData = new MutableLiveData<JsonObject>();

    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<JSONObject>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();
    /**
     * True from dispatch until either callback method runs; while true, markAttendance drops new
     * requests. The flag is read and written without synchronization.
     */
    private static boolean inProgress;

    static {
        INSTANCE = new AddressRepository();
    }

    private AddressRepository() {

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
    public final MutableLiveData<JsonObject> getAddressData() {
        return addressData;
    }


    //Starts markAttendance Call
    public final void markAttendance(@NotNull Context appContext, @NotNull String addr_lat, @NotNull String addr_long, @NotNull String full_address, @NotNull String type) {
        // On an emulator the method returns after the toast without touching either holder, so
        // observers keep their previous values and receive no status.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }


        // The holders are reset before the in-progress check, so a repeated call during a pending
        // request still clears them while its own request is dropped. setValue requires the main
        // thread, so markAttendance must be called there.
        addressData.setValue(null);
        statusData.setValue(null);

        if (AddressRepository.inProgress) {
            return;
        }
        AddressRepository.inProgress = true;

        // The current time, in pattern hh:mm, and the default time-zone ID (for example
        // Europe/London) both go through AppSyncEncryptDecrypt.Encrypt before sending.
        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // Arguments are positional, so their order must match ApiService.addAttendance.
        // purchase_code, userid and company_id are read from AppHelper.contextHelper under those
        // keys.
        final Call<JsonObject> call = ApiClientPrimary.getClient().create(ApiService.class).addAttendance(AppHelper.contextHelper.getString("purchase_code"), AppHelper.contextHelper.getString("userid"), AppHelper.contextHelper.getString("company_id"), addr_lat, addr_long, full_address, type, time, timezone);
        call.enqueue(new AddressCallback(appContext));
    }

    /**
     * AddressCallback calls this with false. Setting it to false by hand lets a second request
     * start while one is still pending.
     */
    public final void setInProgress(boolean inProgress) {
        AddressRepository.inProgress = inProgress;
    }


}
