/*
 * Delivers the reply to OrderItemsRepository.fetchOrderItems back into that repository's static
 * holders. Both callback methods start by clearing the repository's in-progress flag. Each then
 * overwrites the status, message and e keys of the shared resultJson, posts it to statusData, and
 * sets orderItemsData. onFailure also closes the wait dialog. onResponse raises an HttpException
 * for any non-2xx code, so those replies reach the same catch as errors thrown while publishing.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.OrderItemsResponse;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import com.teamup.app_sync.AppSyncPleaseWait;

import org.jetbrains.annotations.NotNull;

public final class OrderItemsCallback implements Callback<OrderItemsResponse> {


    /**
     * Read only in onFailure, to stop the wait dialog shown for this Context.
     */
    final  Context context;
    
    OrderItemsCallback(Context context)
    {
        this.context = context;
    }



    @Override
    public void onFailure(@NotNull Call<OrderItemsResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(context);

            // Clearing the flag first lets fetchOrderItems start again even if logging or
            // publishing below throws.
            OrderItemsRepository.INSTANCE.setInProgress(false);
            Log.wtf(
                    "Hulk-" + OrderItemsCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                    t + ""
            );

            // The JSONObject is shared across requests and posted by reference, so values an
            // observer already received are changed by these writes.
            OrderItemsRepository.INSTANCE.getResultJson().put("status", false);
            OrderItemsRepository.INSTANCE.getResultJson().put("message", "Failed to load data internally: onFailure-45");
            OrderItemsRepository.INSTANCE.getResultJson().put("e", t);
            OrderItemsRepository.INSTANCE.getStatusData().setValue(OrderItemsRepository.INSTANCE.getResultJson());
            OrderItemsRepository.INSTANCE.getOrderItemsData().setValue(null);
        } catch (Throwable thrown) {
            // The method never returns; the throw keyword only tells the compiler this path ends.
            throw rethrowUnchecked(thrown);
        }
    }



    @Override
    public void onResponse(@NotNull Call<OrderItemsResponse> call, @NotNull Response<OrderItemsResponse> response) {
        try {
            OrderItemsRepository.INSTANCE.setInProgress(false);

            try {
                // An unsuccessful code such as 500 becomes an HttpException. The catch then stores
                // it under e with status false and posts null items.
                if (!response.isSuccessful()) throw new HttpException(response);
                OrderItemsRepository.INSTANCE.getResultJson().put("status", true);
                OrderItemsRepository.INSTANCE.getResultJson().put("message", "data loaded successfully");
                OrderItemsRepository.INSTANCE.getResultJson().put("e", "No error");
                OrderItemsRepository.INSTANCE.getStatusData().setValue(OrderItemsRepository.INSTANCE.getResultJson());
                // The body reaches observers that are active during this call. The next line
                // resets the holder to null, so later subscribers get null.
                OrderItemsRepository.INSTANCE.getOrderItemsData().setValue(response.body());
                OrderItemsRepository.INSTANCE.getOrderItemsData().setValue(null);
            } catch (Exception e) {
                Log.wtf(
                        "Hulk-" + OrderItemsCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(),
                        e + ""
                );
                OrderItemsRepository.INSTANCE.getResultJson().put("status", false);
                OrderItemsRepository.INSTANCE.getResultJson().put("message", "Error loading data: catch-32");
                OrderItemsRepository.INSTANCE.getResultJson().put("e", e);
                OrderItemsRepository.INSTANCE.getStatusData().setValue(OrderItemsRepository.INSTANCE.getResultJson());
                OrderItemsRepository.INSTANCE.getOrderItemsData().setValue(null);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    // Lets the checked JSONException from JSONObject.put propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At run time the cast does nothing, so the caught Throwable is thrown unchanged. T
        // resolves to RuntimeException at the call sites, so they need no throws clause.
        throw (T) thrown;
    }

}
