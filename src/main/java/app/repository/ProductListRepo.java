/*
 * Requests one page of a company's products, filtered by search text and category, and shares the
 * outcome through static LiveData that ProductListCallback fills. All state is static: one loading
 * flag, the products LiveData, the result LiveData and a single result JSONObject. The flag is set
 * here and cleared only by the callback.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import appsync.ai.kotlintemplate.Reqs.ProductsResponse;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ProductListRepo {

    @NotNull
    public static final ProductListRepo instance = new ProductListRepo();

    private static boolean loading;

    @NotNull
    private static MutableLiveData<ProductsResponse> productsLiveData = new MutableLiveData<>();

    @NotNull
    private static MutableLiveData<JSONObject> resultLiveData = new MutableLiveData<>();

    @NotNull
    private static JSONObject resultJson = new JSONObject();

    private ProductListRepo() {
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
    public final MutableLiveData<ProductsResponse> getProductsLiveData() {
        return productsLiveData;
    }

    /**
     * pageNo is sent as given, with no range check. search and category_id are passed through
     * unchanged.
     */
    public final void fetchProducts(@NotNull Context appContext,
                                    int pageNo,
                                    @NotNull String search,
                                    @NotNull String category_id) {
        if (AppHelper.isEmulator(appContext)) {
            AppSyncToast.showToast(appContext, "Device not trusted");
            return;
        }

        // Clearing happens before the guard. A fetch for page 2 made while page 1 is pending
        // resets both LiveData but sends nothing, and page 1's reply then fills them.
        productsLiveData.setValue(null);
        resultLiveData.setValue(null);

        if (loading) return;
        loading = true;

        // The "hh:mm" time and the default zone ID are each encrypted before sending.
        String simpleDateValue = AppSyncEncryptDecrypt.Encrypt(
                AppSyncCurrentDate.getDateTimeInFormat("hh:mm")
        );
        String simpleTimeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());

        // company_id and purchase_code come from AppHelper.contextHelper, and the argument order
        // must match productsOfCompany.
        ApiClientPrimary.getClient()
                .create(ApiService.class)
                .productsOfCompany(
                        AppHelper.contextHelper.getString("company_id"),
                        AppHelper.contextHelper.getString("purchase_code"),
                        pageNo,
                        search,
                        category_id,
                        simpleDateValue,
                        simpleTimeZone
                )
                .enqueue(new ProductListCallback(appContext));
    }

    public final void setLoading(boolean loading) {
        ProductListRepo.loading = loading;
    }
}
