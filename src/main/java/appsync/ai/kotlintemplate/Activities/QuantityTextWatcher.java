package appsync.ai.kotlintemplate.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teamup.app_sync.AppSyncTextUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

import views.ViewIds;

/**
 * Updates the balance shown in the payment dialog as the received amount is typed.
 */
public final class QuantityTextWatcher implements TextWatcher {
   final View view;
   final AddNewOrder order;

   QuantityTextWatcher(View view, AddNewOrder order) {
      this.view = view;
      this.order = order;
   }

   @Override
   public void afterTextChanged(@Nullable Editable s) {
   }

   @Override
   public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
      // Reads the field again instead of using s; trimmed text is used.
      String amount = StringsKt.trim(((EditText) this.view.findViewById(ViewIds.amount_received_edt)).getText().toString()).toString();
      // remaining balance after the received amount
      double remaining;
      // Total 150 with 100 received shows 50.0. An empty or partial amount such as "." shows the
      // full total, and more than the total gives a negative balance.
      if (AppSyncTextUtils.check_empty_and_null(amount) && StringsKt.toDoubleOrNull(amount) != null) {
         remaining = this.order.getTotalAmount() - Double.parseDouble(amount);
      } else {
         remaining = this.order.getTotalAmount();
      }

      ((TextView) this.view.findViewById(ViewIds.balance_amount_txt)).setText(String.valueOf(remaining));
   }
}
