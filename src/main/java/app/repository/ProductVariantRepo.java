/*
 * Fetches the variants of one product for one customer and exposes them through static LiveData
 * that VariantCallback fills. The single instance and static fields mean all callers share one
 * loading flag, the variant LiveData, the result LiveData and one result JSONObject.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.ProductVariantReq;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ProductVariantRepo {

    @NotNull
    public static final ProductVariantRepo instance = new ProductVariantRepo();

    private static boolean loading;

    @NotNull
    private static MutableLiveData<ProductVariantReq> variantLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();

    private ProductVariantRepo() {
    }

    @NotNull
    public final MutableLiveData<JSONObject> getResultLiveData() {
        return resultLiveData;
    }

    @NotNull
    public final JSONObject getResultJson() {
        return resultJson;
    }

    @NotNull
    public final MutableLiveData<ProductVariantReq> getVariantLiveData() {
        return variantLiveData;
    }

    public final void fetchProductVariant(@NotNull Context appContext,
                                          @NotNull String product_id,
                                          @NotNull String customer_id) {
        // On a device that AppHelper.isEmulator flags, only a toast is shown, and neither LiveData
        // nor the flag changes.
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        variantLiveData.setValue(null);
        resultLiveData.setValue(null);

        // loading stays true until VariantCallback resets it. A second fetch for another product
        // made while one is pending is dropped after the reset above, not queued.
        if (loading) return;
        loading = true;

        // The "hh:mm" time and the default zone ID, e.g. "America/New_York", are encrypted before
        // sending.
        String simpleDateValue = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String simpleTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // Only purchase_code comes from AppHelper.contextHelper. The product and customer ids are
        // the caller's.
        ApiClientPrimary.getClient()
                .create(ApiService.class)
                .getProductVariants(
                        AppHelper.contextHelper.getString("purchase_code"),
                        product_id,
                        customer_id,
                        simpleDateValue,
                        simpleTimeZone
                )
                .enqueue(new VariantCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        ProductVariantRepo.loading = loading;
    }
}
