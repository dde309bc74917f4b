/*
 * Publishes the result of the quantity-update request that StockRepository sends. Each callback
 * method first clears StockRepository's in-progress flag. It then writes status, message and e
 * into the shared resultJson, posts it to statusData, and sets stockData. onFailure handles
 * transport errors and closes the wait dialog. onResponse turns a non-2xx code into an
 * HttpException, so it is reported through the same catch branch as an error while publishing.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import com.teamup.app_sync.AppSyncPleaseWait;

import org.jetbrains.annotations.NotNull;

public final class StockCallback implements Callback<JsonObject> {


    /**
     * onFailure uses this to close the wait dialog; onResponse never reads it.
     */
    final  Context context;
    
    StockCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);

            // Clearing the flag before anything else keeps updateStock usable even if a later step
            // throws.
            StockRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + StockCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            // The same JSONObject serves every request and is posted by reference, so these writes
            // also change what observers received before.
            StockRepository.INSTANCE.getResultJson().put("status", false);
            StockRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            StockRepository.INSTANCE.getResultJson().put("e", t);
            StockRepository.INSTANCE.getStatusData().setValue(StockRepository.INSTANCE.getResultJson());
            StockRepository.INSTANCE.getStockData().setValue(null);
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws; writing throw here lets the method compile without a
            // return path.
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            StockRepository.INSTANCE.setInProgress(false);

            try {
                // For example, a 400 reply throws here. The catch records the HttpException under
                // e with status false and posts null stock data.
                if (!response.isSuccessful()) throw new HttpException(response);
                StockRepository.INSTANCE.getResultJson().put("status", true);
                StockRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                StockRepository.INSTANCE.getResultJson().put("e", "No error");
                StockRepository.INSTANCE.getStatusData().setValue(StockRepository.INSTANCE.getResultJson());
                // Observers active at this moment receive the body. The next setValue then stores
                // null, so one that subscribes later does not get this body.
                StockRepository.INSTANCE.getStockData().setValue(response.body());
                StockRepository.INSTANCE.getStockData().setValue(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + StockCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                StockRepository.INSTANCE.getResultJson().put("status", false);
                StockRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                StockRepository.INSTANCE.getResultJson().put("e", e);
                StockRepository.INSTANCE.getStatusData().setValue(StockRepository.INSTANCE.getResultJson());
                StockRepository.INSTANCE.getStockData().setValue(null);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the caught Throwable is rethrown unchanged. With T inferred as
        // RuntimeException at the call sites, no checked exception has to be declared.
        throw (T) thrown;
    }

}
