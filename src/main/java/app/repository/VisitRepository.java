/*
 * Submits a visit entry with a code, a customer id and a remark, leaving the reply to
 * VisitCallback, which fills the static visitData and statusData holders. submitVisit returns
 * early when AppHelper.isEmulator reports true. Otherwise it clears both holders and sends only
 * when inProgress is false, setting the flag before enqueueing. VisitCallback resets the flag when
 * the call ends either way.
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

public final class VisitRepository {

    /**
     * Assigned once in the static initializer; the private constructor permits no other instance.
     */
    @NotNull
    public static final VisitRepository INSTANCE;


    @NotNull
    private static MutableLiveData<JsonObject> visitData = new MutableLiveData<JsonObject>();

    @NotNull
    private static MutableLiveData<JSONObject> statusData = new MutableLiveData<JSONObject>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();
    /**
     * Set by submitVisit and cleared by VisitCallback; there is no synchronization around it.
     */
    private static boolean inProgress;

    static {
        INSTANCE = new VisitRepository();
    }

    private VisitRepository() {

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
    public final MutableLiveData<JsonObject> getVisitData() {
        return visitData;
    }


    //Starts submitVisit Call
    public final void submitVisit(@NotNull Context appContext, @NotNull String uniqe_code, @NotNull String customer_id, @NotNull String visit_remark) {
        // After the toast, neither holder is touched, so observers keep stale values and get no
        // status.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }


        // The reset runs before the duplicate check, so even a dropped call clears both holders.
        // These setValue calls must run on the main thread.
        visitData.setValue(null);
        statusData.setValue(null);

        if (VisitRepository.inProgress) {
            return;
        }
        VisitRepository.inProgress = true;

        // The time in pattern hh:mm and the default time-zone ID both go through
        // AppSyncEncryptDecrypt.Encrypt before sending.
        String time = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
        String timezone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());


        // Arguments are positional and must follow markVisitEntry's parameter order. purchase_code
        // and userid come from AppHelper.contextHelper.
        final Call<JsonObject> call = ApiClientPrimary.getClient().create(ApiService.class).markVisitEntry(uniqe_code, customer_id, AppHelper.contextHelper.getString("purchase_code"), visit_remark, AppHelper.contextHelper.getString("userid"), time, timezone);
        call.enqueue(new VisitCallback(appContext));
    }

    /**
     * VisitCallback calls this with false to allow the next submission.
     */
    public final void setInProgress(boolean inProgress) {
        VisitRepository.inProgress = inProgress;
    }


}
