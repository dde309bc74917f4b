/*
 * Receives the reply to the product variant request that ProductVariantRepo enqueues and writes it
 * into that repo's static state. Both callbacks clear the repo's loading flag before anything
 * else. Each then overwrites the status, message and e keys of the shared result JSONObject and
 * posts that same object to the result LiveData, followed by an update of the variant LiveData.
 * Only onFailure stops the wait dialog.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.ProductVariantReq;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class VariantCallback implements Callback<ProductVariantReq> {

    /**
     * Kept only for onFailure's call that stops the wait dialog.
     */
    final Context appContext;

    VariantCallback(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onFailure(@NotNull Call<ProductVariantReq> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(appContext);

            // Cleared first, so a JSON error below does not leave fetchProductVariant blocked.
            ProductVariantRepo.instance.setLoading(false);

            Log.wtf("Hulk-" + VariantCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            ProductVariantRepo.instance.getResultJson().put("status", false);
            ProductVariantRepo.instance.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            // e holds the Throwable object itself, not its text.
            ProductVariantRepo.instance.getResultJson().put("e", t);

            ProductVariantRepo.instance.getResultLiveData().setValue(ProductVariantRepo.instance.getResultJson());
            ProductVariantRepo.instance.getVariantLiveData().setValue(null);
        } catch (JSONException jsonError) {
            throw sneakyThrow(jsonError);
        }
    }

    @Override
    public void onResponse(@NotNull Call<ProductVariantReq> call, @NotNull Response<ProductVariantReq> response) {
        try {
            ProductVariantRepo.instance.setLoading(false);

            try {
                // Retrofit calls onResponse for HTTP errors too. A 500 reply is thrown here and
                // handled by the catch below with status false.
                if (!response.isSuccessful()) throw new HttpException(response);
                ProductVariantRepo.instance.getResultJson().put("status", true);
                ProductVariantRepo.instance.getResultJson().put("message", "data loaded successfully");
                ProductVariantRepo.instance.getResultJson().put("e", "No error");

                // The result is posted before the variant LiveData, so result observers are
                // notified first.
                ProductVariantRepo.instance.getResultLiveData().setValue(ProductVariantRepo.instance.getResultJson());
                ProductVariantRepo.instance.getVariantLiveData().setValue(response.body());
                ProductVariantRepo.instance.getVariantLiveData().setValue(null);

            } catch (Exception e) {
                Log.wtf("Hulk-" + VariantCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                ProductVariantRepo.instance.getResultJson().put("status", false);
                ProductVariantRepo.instance.getResultJson().put("message", "Error loading data: catch-32");
                ProductVariantRepo.instance.getResultJson().put("e", e);

                ProductVariantRepo.instance.getResultLiveData().setValue(ProductVariantRepo.instance.getResultJson());
                ProductVariantRepo.instance.getVariantLiveData().setValue(null);
            }
        } catch (JSONException jsonError) {
            // Covers a failing put inside the inner catch, since JSONObject.put declares the
            // checked JSONException.
            throw sneakyThrow(jsonError);
        }
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T, inferred as RuntimeException, is erased, so the original exception is
        // thrown unchanged without a throws clause.
        throw (T) thrown;
    }
}
