/*
 * Runs the request that updates a customer's location. The given customer_id, location, lat and
 * longi, plus the stored purchase_code and the encrypted time and time zone, go to
 * ApiService.updateCustomerLocation. A static loading flag, result and status LiveData, and a
 * reused response JSONObject sit behind the single instance; LocationCallback clears the flag and
 * publishes the outcome into them. Calls made while a request is pending only clear the LiveData
 * values.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class LocationRepository {
    @NotNull
    public static final LocationRepository instance = new LocationRepository();
    private static boolean loading;
    @NotNull
    private static MutableLiveData<JsonObject> result = new MutableLiveData<>();
    @NotNull
    private static MutableLiveData<JSONObject> status = new MutableLiveData<>();
    /**
     * Reused across calls; since the same three keys are written every time, no key from an
     * earlier outcome lingers.
     */
    @NotNull
    private static JSONObject response = new JSONObject();

    private LocationRepository() {
    }

    /**
     * On an emulator it returns early with a toast and no state change. Otherwise it clears result
     * and status before the loading check, then sets the flag and enqueues the call.
     */
    public final void updateCustomerLocation(@NotNull Context appContext, @NotNull String customer_id, @NotNull String location,
            @NotNull String lat, @NotNull String longi) {

        //check if the device is an emulator, then stop here
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        //clear the last result
        result.setValue(null);
        //clear the last status
        status.setValue(null);

        //stop if a request is already in progress
        if (loading) return;

        //make data loading status true
        loading = true;

        //get current time & encrypt
        String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        //get current timezone & encrypt
        String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        //fire API call
        ApiClientPrimary.getClient().create(ApiService.class).updateCustomerLocation(customer_id, location, lat, longi,
                AppHelper.contextHelper.getString("purchase_code"), timeStamp, timeZone).enqueue(new LocationCallback(appContext));
    }

    @NotNull
    public final MutableLiveData<JsonObject> getResult() {
        return result;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getStatus() {
        return status;
    }

    @NotNull
    public final JSONObject getResponse() {
        return response;
    }

    public final void setLoading(boolean loading) {
        LocationRepository.loading = loading;
    }
}
