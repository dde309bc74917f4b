package app.repository;

import android.content.Context;

import androidx.lifecycle.s_2;

import app.core.ApiClientSecondary;
import app.core.ApiService;
import app.core.AppHelper;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncToast;

import j4.b_2;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import p3.a0_2;
import p3.e0_2;
import p3.z_2;

public final class FileUploader {
    @NotNull
    private static s_2<JsonObject> responseLiveData = new s_2<>();

    @NotNull
    private static s_2<JSONObject> statusLiveData = new s_2<>();

    @NotNull
    private static JSONObject statusJson = new JSONObject();

    @NotNull
    public static final FileUploader instance = new FileUploader();

    private FileUploader() {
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
    public final s_2<JsonObject> getResponseLiveData() {
        return responseLiveData;
    }

    public final void uploadFile(@NotNull Context appContext, @NotNull File file) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        responseLiveData.n(null);

        ApiService service = ApiClientSecondary.getClient().b(ApiService.class);
        e0_2 filePart = e0_2.a.e(z_2.e.b("*/*"), file);
        a0_2.c_2 fileToUpload = a0_2.c_2.c.b("file", file.getName(), filePart);
        // Built but not sent; only the file part goes with the request
        e0_2 filename = e0_2.a.f(z_2.e.b("text/plain"), file.getName());

        b_2<JsonObject> fileUpload = service.upload(fileToUpload);
        fileUpload.j(new UploadCallback());
    }
}
