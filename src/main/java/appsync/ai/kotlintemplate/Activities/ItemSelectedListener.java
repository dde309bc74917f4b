/*
 * Fills the add-item dialog's at-price field when a unit is picked in the spinner. The first,
 * primary unit gets the product's own price. Any other unit gets that price divided by the
 * product's secondary quantity.
 */
package appsync.ai.kotlintemplate.Activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import views.ViewIds;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final List<String> units;
   final View dialogView;

   ItemSelectedListener(List<String> units, View dialogView) {
      this.units = units;
      this.dialogView = dialogView;
   }

   @Override
   public void onItemSelected(@NotNull AdapterView<?> parent, @Nullable View view, int position, long id) {
      String selectedItem = this.units.get(position);
      EditText priceView;
      String price;
      // the first unit is the main unit, others get the price per sub unit
      if (position == 0) {
         priceView = this.dialogView.findViewById(ViewIds.at_price_edt);
         String basePrice = Products.Companion.getDefaultProduct().getPrice();
         price = basePrice != null ? basePrice.replace(",", "") : "";
      } else {
         String rate = Products.Companion.getDefaultProduct().getPrice();
         double rateValue = Double.parseDouble(Objects.requireNonNull(rate).replace(",", ""));
         String conversion = Products.Companion.getDefaultProduct().getSecondaryQty();
         // Example: a price of "1,200" becomes 1200, and with secondaryQty 12 the field shows
         // 100.0; a null price or secondaryQty throws NullPointerException.
         double perUnit = rateValue / Double.parseDouble(Objects.requireNonNull(conversion));
         priceView = this.dialogView.findViewById(ViewIds.at_price_edt);
         price = String.valueOf(perUnit);
      }

      priceView.setText(price);
   }

   @Override
   public void onNothingSelected(@NotNull AdapterView<?> parent) {
   }
}
