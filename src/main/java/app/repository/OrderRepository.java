/*
 * Drives order creation: createOrder sends uniqe_code, the customer, address and coordinates it is
 * given, plus the stored userid, company_id and purchase_code and the encrypted time and time
 * zone, to ApiService.createNewOrder. A static loading flag, result and status LiveData, and a
 * reused response JSONObject sit behind the single instance. OrderCallback fills them and also
 * clears the flag.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import app.core.ApiClientPrimary;
import app.core.ApiService;
import app.core.AppHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class OrderRepository {
   @NotNull
   public static final OrderRepository instance = new OrderRepository();
   /**
    * True from enqueueing until OrderCallback clears it, so a repeated createOrder in that window
    * sends no second order.
    */
   private static boolean loading;
   @NotNull
   private static MutableLiveData<JsonObject> result = new MutableLiveData<>();
   @NotNull
   private static MutableLiveData<JSONObject> status = new MutableLiveData<>();
   @NotNull
   private static JSONObject response = new JSONObject();

   private OrderRepository() {
   }

   @NotNull
   public final MutableLiveData<JSONObject> getStatus() {
      return status;
   }

   @NotNull
   public final JSONObject getResponse() {
      return response;
   }

   @NotNull
   public final MutableLiveData<JsonObject> getResult() {
      return result;
   }

   public final void createOrder(@NotNull Context appContext, @NotNull String uniqe_code, @NotNull String customer_id, @NotNull String fullAddress, @NotNull String order_lat, @NotNull String order_longi) {
      if (AppHelper.isEmulator(appContext)) {
         AppSyncToast.showToast(appContext, "Device not trusted");
      } else {
         result.setValue(null);
         // Cleared even when a request is pending, so a caller observing these sees null until the
         // pending call's callback publishes.
         status.setValue(null);
         if (!loading) {
            loading = true;
            String timeStamp = AppSyncEncryptDecrypt.Encrypt(AppSyncCurrentDate.getDateTimeInFormat("hh:mm"));
            String timeZone = AppSyncEncryptDecrypt.Encrypt(TimeZone.getDefault().getID());
            ApiClientPrimary.getClient().create(ApiService.class).createNewOrder(uniqe_code, customer_id, fullAddress, order_lat, order_longi, AppHelper.contextHelper.getString("userid"), AppHelper.contextHelper.getString("company_id"), AppHelper.contextHelper.getString("purchase_code"), timeStamp, timeZone).enqueue(new OrderCallback(appContext));
         }
      }

   }

   public final void setLoading(boolean loading) {
      OrderRepository.loading = loading;
   }
}
