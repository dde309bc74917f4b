/*
 * Uploads one file as multipart form data through the secondary API client and exposes the outcome
 * as static LiveData that UploadCallback fills in. It has no loading flag, so each call sends a
 * new request even while another is pending. It clears only the response LiveData, so the previous
 * status stays visible until the new result arrives.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.ApiClientSecondary;
import app.core.ApiService;
import app.core.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncToast;

import retrofit2.Call;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public final class FileUploader {
    @NotNull
    private static MutableLiveData<JsonObject> responseLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> statusLiveData = new MutableLiveData<>();

    /**
     * Shared with UploadCallback, which rewrites its keys for every upload and posts this same
     * object.
     */
    @NotNull
    private static JSONObject statusJson = new JSONObject();

    @NotNull
    public static final FileUploader instance = new FileUploader();

    private FileUploader() {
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
    public final MutableLiveData<JsonObject> getResponseLiveData() {
        return responseLiveData;
    }

    /**
     * Must run on the main thread for setValue; on an emulator it only shows a toast and sends
     * nothing.
     */
    public final void uploadFile(@NotNull Context appContext, @NotNull File file) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        responseLiveData.setValue(null);

        ApiService service = ApiClientSecondary.getClient().create(ApiService.class);
        RequestBody filePart = RequestBody.create(MediaType.parse("*/*"), file);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), filePart);
        // Built but not sent; only the file part goes with the request
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

        // The reply is handled by UploadCallback, which takes no context and so stops no wait
        // dialog.
        Call<JsonObject> fileUpload = service.upload(fileToUpload);
        fileUpload.enqueue(new UploadCallback());
    }
}
