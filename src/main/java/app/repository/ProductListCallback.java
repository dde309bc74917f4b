/*
 * Delivers the reply to the product page request from ProductListRepo into that repo's static
 * LiveData. Each callback clears the repo's loading flag, rewrites the status, message and e keys
 * of the shared result JSONObject and posts it. On success the response body is posted to the
 * products LiveData and stays there. On any failure, including a non-2xx reply turned into an
 * HttpException, the products LiveData is set to null.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.ProductsResponse;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class ProductListCallback implements Callback<ProductsResponse> {

    /**
     * Read only by onFailure, to stop the wait dialog.
     */
    final Context appContext;

    ProductListCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<ProductsResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(appContext);

            // The flag clears first, so fetchProducts can be called again even if the puts below
            // fail.
            ProductListRepo.instance.setLoading(false);

            Log.wtf("Hulk-" + ProductListCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            ProductListRepo.instance.getResultJson().put("status", false);
            ProductListRepo.instance.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            ProductListRepo.instance.getResultJson().put("e", t);

            ProductListRepo.instance.getResultLiveData().setValue(ProductListRepo.instance.getResultJson());
            ProductListRepo.instance.getProductsLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    @Override
    public void onResponse(@NotNull Call<ProductsResponse> call, @NotNull Response<ProductsResponse> response) {
        try {
            ProductListRepo.instance.setLoading(false);

            try {
                // Retrofit reports 4xx and 5xx replies here too. Throwing turns them into the
                // status false branch.
                if (!response.isSuccessful()) throw new HttpException(response);
                ProductListRepo.instance.getResultJson().put("status", true);
                ProductListRepo.instance.getResultJson().put("message", "data loaded successfully");
                ProductListRepo.instance.getResultJson().put("e", "No error");

                ProductListRepo.instance.getResultLiveData().setValue(ProductListRepo.instance.getResultJson());
                // The body can be null for a 2xx reply with no content. It is posted as is, so
                // observers must allow for null.
                ProductListRepo.instance.getProductsLiveData().setValue(response.body());

            } catch (Exception e) {
                Log.wtf("Hulk-" + ProductListCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                ProductListRepo.instance.getResultJson().put("status", false);
                ProductListRepo.instance.getResultJson().put("message", "Error loading data: catch-32");
                ProductListRepo.instance.getResultJson().put("e", e);

                ProductListRepo.instance.getResultLiveData().setValue(ProductListRepo.instance.getResultJson());
                ProductListRepo.instance.getProductsLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // Only a failing put in the inner catch gets here.
            throw sneakyThrow(jsonError);
        }
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is taken as RuntimeException by the compiler, and the erased cast lets the checked
        // JSONException pass out undeclared.
        throw (T) thrown;
    }
}
