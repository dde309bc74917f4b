package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncPleaseWait;

import app.core.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Retrofit-style callback that reports the location call's outcome through LocationRepository's
 * status and result streams.
 */
public final class LocationCallback implements Callback<JsonObject> {
    final Context context;

    LocationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        try {
            //stop showing dialog
            AppSyncPleaseWait.stopDialog(context);
            // Only onFailure stops the wait dialog; onResponse leaves it to the caller.
            LocationRepository repository = LocationRepository.instance;

            //reset the loading status
            repository.setLoading(false);

            //show error message to dev for debugging
            Log.wtf("Hulk-" + LocationCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + t);

            //set status false
            repository.getResponse().put("status", false);
            // This message text and key layout are shared by every callback, so status consumers
            // cannot tell which request failed from the message alone.
            repository.getResponse().put("message", "Failed to load data internally: onFailure-45");
            // Stores the Throwable itself, not its text, in the shared response object.
            repository.getResponse().put("e", t);
            //pass current status
            repository.getStatus().setValue(repository.getResponse());
            //answer result null
            repository.getResult().setValue(null);
        } catch (JSONException jsonException) {
            // JSONObject.put throws the checked JSONException only for a null key or a non-finite
            // number, neither possible here; sneakyThrow rethrows it unchanged without declaring
            // it.
            throw sneakyThrow(jsonException);
        }
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        try {
            // Loading is cleared first so a new request can start even if delivering the result
            // below throws.
            LocationRepository repository = LocationRepository.instance;
            //reset the loading status
            repository.setLoading(false);
            try {
                //set status true
                if (!response.isSuccessful()) throw new HttpException(response);
                repository.getResponse().put("status", true);
                // Marks success for a response with a 2xx HTTP code; an error code goes to the catch.
                repository.getResponse().put("message", "data loaded successfully");
                //set error as no error
                repository.getResponse().put("e", "No error");
                //pass current status
                repository.getStatus().setValue(repository.getResponse());
                //pass the result
                repository.getResult().setValue(response.body());

                //answer null to reset the result
                repository.getResult().setValue(null);
            } catch (Exception e) {

                //show error message to dev for debugging
                Log.wtf("Hulk-" + LocationCallback.class.getName() + "-" + AppHelper.getCallerLineNumber(), "" + e);

                //set status false
                repository.getResponse().put("status", false);
                // Reached on an error HTTP code, or if the status or result delivery throws; the
                // status stream then gets a second, failing value after the success one.
                repository.getResponse().put("message", "Error loading data: catch-32");
                repository.getResponse().put("e", e);
                //pass current status
                repository.getStatus().setValue(repository.getResponse());
                //answer result null
                repository.getResult().setValue(null);
            }
        } catch (JSONException jsonException) {
            throw sneakyThrow(jsonException);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
