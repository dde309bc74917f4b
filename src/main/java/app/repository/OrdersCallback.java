package app.repository;

import android.content.Context;
import android.util.Log;

import appsync.ai.kotlintemplate.Reqs.OrdersResponse;

import app.core.AppHelper;

import com.teamup.app_sync.AppSyncPleaseWait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Receives the orders reply and writes the outcome into OrdersLoader's shared status JSON and
 * LiveData.
 */
public final class OrdersCallback implements Callback<OrdersResponse> {
    final Context context;

    OrdersCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(@NotNull Call<OrdersResponse> call, @NotNull Throwable t) {
        try {
            AppSyncPleaseWait.stopDialog(this.context);
            // Clears the busy flag before anything that may throw, so later fetches are not
            // blocked.
            OrdersLoader.instance.setBusy(false);

            Log.wtf("Hulk-" + OrdersCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), t + "");
            OrdersLoader.instance.getStatusJson().put("status", false);
            OrdersLoader.instance.getStatusJson().put("message", "Failed to load data internally: onFailure-45");
            // The single shared status JSON is overwritten on every request rather than replaced.
            OrdersLoader.instance.getStatusJson().put("e", t);

            OrdersLoader.instance.getStatusLiveData().setValue(OrdersLoader.instance.getStatusJson());
            OrdersLoader.instance.getOrdersLiveData().setValue(null);
        } catch (JSONException jsonException) {
            throw rethrowUnchecked(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<OrdersResponse> call, @NotNull Response<OrdersResponse> response) {
        try {
            // The busy flag is cleared before publishing, whatever the outcome.
            OrdersLoader.instance.setBusy(false);

            try {
                if (!response.isSuccessful()) throw new HttpException(response);
                OrdersLoader.instance.getStatusJson().put("status", true);
                OrdersLoader.instance.getStatusJson().put("message", "data loaded successfully");
                OrdersLoader.instance.getStatusJson().put("e", "No error");
                OrdersLoader.instance.getStatusLiveData().setValue(OrdersLoader.instance.getStatusJson());
                // The orders body is posted and then at once replaced by null, so only observers
                // active now receive it.
                OrdersLoader.instance.getOrdersLiveData().setValue(response.body());
                OrdersLoader.instance.getOrdersLiveData().setValue(null);
            } catch (Exception e) {

                Log.wtf("Hulk-" + OrdersCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), e + "");
                OrdersLoader.instance.getStatusJson().put("status", false);
                OrdersLoader.instance.getStatusJson().put("message", "Error loading data: catch-32");
                OrdersLoader.instance.getStatusJson().put("e", e);
                OrdersLoader.instance.getStatusLiveData().setValue(OrdersLoader.instance.getStatusJson());
                OrdersLoader.instance.getOrdersLiveData().setValue(null);
            }
        } catch (JSONException jsonException) {
            throw rethrowUnchecked(jsonException);
        }

    }

    // rethrows a checked exception as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
