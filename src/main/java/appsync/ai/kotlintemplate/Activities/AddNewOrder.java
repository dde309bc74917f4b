/*
 * Runs the order-entry screen. It creates an order, optionally after a location fetch in a web
 * page, then lets the user add, re-quantify and remove cart lines, and finally save the order,
 * take a payment or log a visit. Each server call goes through a repository singleton. Its result
 * arrives on a LiveData that one observe method, registered in onCreate, handles: that method
 * closes the please-wait dialog and acts on the JSON "status" flag. State shared with other
 * screens lives in static fields (orderId, pendingAction, editMode, the selected cart line) and in
 * companion flags of Customers, Products, Orders and WebviewActivity, which this screen reads on
 * resume and then resets. onCreate must call updateOrderView before setupList, so that orderId is
 * already set when the item list is first fetched.
 */
package appsync.ai.kotlintemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Reqs.CustomersDataItem;
import appsync.ai.kotlintemplate.Reqs.ProductVariantsResponseItem;

import app.adapters.CartAdapter;
import app.adapters.VariantAdapter;
import app.core.AppHelper;
import app.core.PrinterManager;
import app.model.OrderDetails;
import app.model.OrderItemResponse;
import app.repository.CartRepo;
import app.repository.OrderItemsRepository;
import app.repository.OrderRepository;
import app.repository.PaymentRepository;
import app.repository.ProductVariantRepo;
import app.repository.PurchaseValidator;
import app.repository.StockRepository;
import app.repository.TableRepo;
import app.repository.VisitRepository;

import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncChangeNavigationColor;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncRandomNumber;
import com.teamup.app_sync.AppSyncRandomString;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

import views.ViewIds;

public final class AddNewOrder extends AppCompatActivity implements AppSyncYesNoDialog.dialogSayings {
   /**
    * Stays empty until a customer is picked in refreshFromSelection or loaded in edit mode; it is
    * sent with variant lookups and visit entries.
    */
   @NotNull
   private String customerId = "";
   public Context appContext;
   /**
    * Backs the cart RecyclerView; it is created in setupList and refilled from each order-items
    * response, so it mirrors the server's lines for orderId.
    */
   public ArrayList<OrderItemResponse> orderItems;
   public CartAdapter adapter;
   /**
    * Sum of at-price times quantity over the cart, recomputed only by updateTotals; it decides
    * whether the payment dialog opens and seeds that dialog's balance.
    */
   private double totalAmount;
   /**
    * Set only by the visit dialog's save button, so a successful visit closes the screen only when
    * it was saved from that dialog, not from saveOrder.
    */
   private boolean finishOnSuccess;
   /**
    * View of the open visit dialog, kept so the visit observer can bring back its save button
    * after a failed save.
    */
   public View visitView;
   /**
    * Per-activity cache filled by findCachedViewById; only views from the activity layout go in
    * it, while dialog views are looked up on their own roots.
    */
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   @NotNull
   public static final AddNewOrder.Companion Companion = new AddNewOrder.Companion();
   /**
    * Static, so it outlives this activity instance; cleared for a new order, taken from the
    * selected order in edit mode, or generated when an order is created.
    */
   @NotNull
   private static String orderId = "";
   /**
    * Names the step that onPostResume should run on the next return; only "take_location" has an
    * effect there, and onPostResume empties it every time.
    */
   @NotNull
   private static String pendingAction = "take_attendance";
   /**
    * Static switch read by updateOrderView and saveOrder; callers set it through setEditMode
    * before opening the screen.
    */
   private static boolean editMode;
   /**
    * Cart line that the delete and update actions work on; it must be set before greenSignal runs,
    * or the getter throws.
    */
   public static OrderItemResponse selectedItem;
   /**
    * Root view of the add-item bottom sheet, stored by showAddItemDialog.
    */
   public static View quantityDialogView;

   /**
    * Handles the result of a payment entry: on success the order flow is complete, so the screen
    * closes with a fade.
    */
   private final void observeOrderCompletion() {
      PaymentRepository.INSTANCE.getPaymentData().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (jsonObject.get("status").getAsBoolean()) {
               this.finish();
               AppHelper.overrideFadeTransition(this.getAppContext());
            }
         }
      });
   }

   /**
    * When order creation succeeds, replaces the customer and create buttons with the cart section
    * and shows the new orderId; a false status changes nothing on screen.
    */
   private final void observeOrderCreated() {
      OrderRepository.instance.getResult().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (jsonObject.get("status").getAsBoolean()) {
               this.findCachedViewById(ViewIds.select_customer_btn).setVisibility(View.GONE);
               this.findCachedViewById(ViewIds.create_order_btn).setVisibility(View.GONE);
               this.findCachedViewById(ViewIds.order_items_layout).setVisibility(View.VISIBLE);
               this.findCachedViewById(ViewIds.order_actions_layout).setVisibility(View.VISIBLE);
               ((TextView) this.findCachedViewById(ViewIds.order_id_txt)).setText(String.valueOf(orderId));
            }
         }
      });
   }

   private final void observeItemRemoval() {
      TableRepo.INSTANCE.getResultLiveData().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (jsonObject.get("status").getAsBoolean()) {
               // Marks the orders list to reload the next time it is shown.
               Orders.Companion.setNeedsRefresh(true);
               // Removes the line locally for instant feedback, then refetches the items so that
               // totals and the amount in words come from the server.
               this.getList().remove(Companion.getSelectedItem());
               this.getAdapter().notifyDataSetChanged();
               AppSyncToast.showToast(this.getAppContext(), "Item removed from cart successfully");
               OrderItemsRepository.INSTANCE.fetchOrderItems(this.getAppContext(), orderId);
            }
         }
      });
   }

   private final void observeVisitEntry() {
      VisitRepository.INSTANCE.getVisitData().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            // The server's message is shown whether or not the save worked.
            AppSyncToast.showToast(this.getAppContext(), String.valueOf(jsonObject.get("message").getAsString()));
            if (jsonObject.get("status").getAsBoolean()) {
               Orders.Companion.setNeedsRefresh(true);
               // A visit saved from saveOrder leaves finishOnSuccess false, so in that case the
               // purchase result decides whether the screen closes.
               if (this.finishOnSuccess) {
                  this.finish();
                  AppHelper.overrideFadeTransition(this.getAppContext());
               }
            } else {
               // On failure the progress bar is swapped back for the save button so the user can
               // try again.
               this.getVisit_view().findViewById(ViewIds.visit_progress).setVisibility(View.GONE);
               this.getVisit_view().findViewById(ViewIds.save_visit_btn).setVisibility(View.VISIBLE);
            }
         }
      });
   }

   /**
    * Connects the cart list to a fresh adapter and, when orderId is already set, fetches its items
    * at once. The observer registered here also handles every later refetch made after an item is
    * added, updated or removed.
    */
   private final void setupList() {
      this.setList(new ArrayList<>());
      this.setAdapter(new CartAdapter(this.getList()));
      ((RecyclerView) this.findCachedViewById(ViewIds.order_items_recycler)).setLayoutManager(new LinearLayoutManager(this));
      ((RecyclerView) this.findCachedViewById(ViewIds.order_items_recycler)).setAdapter(this.getAdapter());
      // In new-order mode updateOrderView has just emptied orderId, so this first fetch happens
      // only in edit mode.
      if (AppSyncTextUtils.check_empty_and_null(orderId)) {
         AppSyncPleaseWait.showDialog(this.getAppContext(), "loading..", true);
         OrderItemsRepository.INSTANCE.fetchOrderItems(this.getAppContext(), orderId);
      }

      OrderItemsRepository.INSTANCE.getOrderItemsData().observe(this, it -> {
         if (it != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            // The list is cleared before the status check, so a failed fetch shows an empty cart
            // while the totals keep their last values.
            this.getList().clear();
            if (Boolean.TRUE.equals(it.getStatus())) {
               List<OrderItemResponse> items = it.getOrderItemsAppResponse();
               this.getList().addAll(Objects.requireNonNull(items));
               this.findCachedViewById(ViewIds.in_words_txt).setVisibility(View.VISIBLE);
               OrderDetails orderDetails = it.getOrderDetails();
               ((TextView) this.findCachedViewById(ViewIds.in_words_txt))
                     .setText("IN WORDS: " + (orderDetails != null ? orderDetails.getInWords() : null));
               this.updateTotals(this.getList());
            }

            this.getAdapter().notifyDataSetChanged();
            this.getAdapter().notifyDataSetChanged();
         }
      });
   }

   /**
    * Handles the result of the update dialog: closes the bottom sheet and refetches the items to
    * refresh the list and totals.
    */
   private final void observeCartUpdate() {
      StockRepository.INSTANCE.getStockData().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (jsonObject.get("status").getAsBoolean()) {
               Orders.Companion.setNeedsRefresh(true);
               AppSyncToast.showToast(this.getAppContext(), "cart updated successfully");
               AppSyncBottomSheetDialog.dismiss(this.getAppContext());
               AppSyncPleaseWait.showDialog(this.getAppContext(), "refreshing..", true);
               OrderItemsRepository.INSTANCE.fetchOrderItems(this.getAppContext(), orderId);
            }
         }
      });
   }

   /**
    * Handles the purchase check started by saveOrder. A positive total with the payment box ticked
    * leads to the payment dialog; otherwise the screen closes. In edit mode the box is hidden and
    * unticked, so the screen always closes.
    */
   private final void observePayment() {
      PurchaseValidator.instance.getResponseLiveData().observe(this, it -> {
         if (it != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (it.get("status").getAsBoolean()) {
               Orders.Companion.setNeedsRefresh(true);
               if (this.totalAmount > 0.0 && ((CheckBox) this.findCachedViewById(ViewIds.payment_received_check)).isChecked()) {
                  this.showPaymentDialog();
               } else {
                  this.finish();
                  AppHelper.overrideFadeTransition(this.getAppContext());
               }
            }
         }
      });
   }

   private final void setupClickListeners() {
      this.findCachedViewById(ViewIds.select_customer_btn).setOnClickListener(it -> {
         // Tells refreshFromSelection, on the return to this screen, that a customer pick is
         // waiting.
         Customers.Companion.setCustomerSaved(true);
         AppHelper.INSTANCE.navigateTo(this.getAppContext(), Customers.class);
      });
      this.findCachedViewById(ViewIds.create_order_btn).setOnClickListener(it -> {
         // The create button is hidden before the branch; it shows again only when no location
         // comes back from the location page.
         try {
            this.findCachedViewById(ViewIds.create_order_btn).setVisibility(View.GONE);
            // A stored setting of "1" sends the user to the location page first; the order is then
            // created later, in onPostResume.
            if (AppHelper.contextHelper.getString("location_enabled").equals("1")) {
               pendingAction = "take_location";
               WebviewActivity.Companion.setNeedsLocation(true);
               WebviewActivity.Companion.setTitle("Location Fetch");
               WebviewActivity.Companion.setInitialUrl(AppHelper.baseUrl + "location");
               AppHelper.INSTANCE.navigateTo(this.getAppContext(), WebviewActivity.class);
            } else {
               // The id is "ORD", today's date as yyyyMMdd, one random uppercase letter and the
               // value from generateRandomNumber(5); it is also saved under "order_id".
               orderId = "ORD" + AppSyncCurrentDate.getDateTimeInFormat("yyyyMMdd") + AppSyncRandomString.generateUPPERCASE(1) + AppSyncRandomNumber.generateRandomNumber(5);
               AppHelper.contextHelper.putString("order_id", orderId);
               AppSyncPleaseWait.showDialog(this.getAppContext(), "creating order..", true);
               // Without a location the address argument is "Location Disabled" and latitude and
               // longitude are empty strings.
               OrderRepository.instance.createOrder(this.getAppContext(), orderId, String.valueOf(Customers.Companion.getSelectedCustomer().getId()), "Location Disabled", "", "");
            }
         } catch (Exception e) {
         }
      });
      this.findCachedViewById(ViewIds.add_product_btn).setOnClickListener(it -> {
         // Makes refreshFromSelection open the add-item dialog once a product has been chosen.
         Products.Companion.setProductsMode(true);
         AppHelper.INSTANCE.navigateTo(this.getAppContext(), Products.class);
      });
      this.findCachedViewById(ViewIds.save_order_btn).setOnClickListener(it -> this.saveOrder());
      this.findCachedViewById(ViewIds.print_btn).setOnClickListener(it -> {
         String remark = ((EditText) this.findCachedViewById(ViewIds.remark_edt)).getText().toString();
         // Prints the current cart lines with the running total and the screen remark for the
         // selected customer.
         PrinterManager.INSTANCE.printReceipt(this.getAppContext(), this.getList(), this.totalAmount, remark, Customers.Companion.getSelectedCustomer());
      });
   }

   /**
    * Bottom sheet for adding the product last picked in Products. It fills in name and price,
    * offers the primary unit and an optional secondary unit, and loads variants for this product
    * and customer. On submit it converts entries made in the secondary unit and sends addToCart
    * for orderId; observeAddItem handles the result.
    */
   private final void showAddItemDialog(boolean fromSimilar) {
      AppSyncBottomSheetDialog.showSquared(this.getAppContext(), R.layout.bottom_enter_quantity, true);
      final View dialogView = AppSyncBottomSheetDialog.view2;
      Companion.setQuantityDialogView(dialogView);
      ((TextView) dialogView.findViewById(ViewIds.title_head_txt)).setText("Add Item");
      ((TextView) dialogView.findViewById(ViewIds.product_name_txt)).setText(String.valueOf(Products.Companion.getDefaultProduct().getProductName()));
      ((TextView) dialogView.findViewById(ViewIds.product_price_txt)).setText("\u20b9" + Products.Companion.getDefaultProduct().getPrice() + "/-");
      String price = Products.Companion.getDefaultProduct().getPrice();
      ((EditText) dialogView.findViewById(ViewIds.at_price_edt)).setText(price != null ? price.replace(",", "") : "");
      // A search hit locks the quantity to the filter's product quantity; observeAddItem then adds
      // the matching scheme quantity.
      if (Products.Companion.isSearchActive()) {
         dialogView.findViewById(ViewIds.quantity_edt).setEnabled(false);
         ((EditText) dialogView.findViewById(ViewIds.quantity_edt)).setText(String.valueOf(Products.Companion.getDefaultFilter().getProductQuantity()));
      }

      dialogView.findViewById(ViewIds.go_back_img).setOnClickListener(it -> AppSyncBottomSheetDialog.dismiss(this.getAppContext()));
      // The primary unit is always index 0 and the secondary unit, when present, index 1;
      // ItemSelectedListener relies on this order to choose the price.
      final List<String> units = new ArrayList<>(Arrays.asList(String.valueOf(Products.Companion.getDefaultProduct().getPrimaryUnit())));
      if (AppSyncTextUtils.check_empty_and_null(Products.Companion.getDefaultProduct().getSecondaryUnit())) {
         units.add(1, String.valueOf(Products.Companion.getDefaultProduct().getSecondaryUnit()));
         ((TextView) dialogView.findViewById(ViewIds.unit_conversion_txt)).setText("1 " + Products.Companion.getDefaultProduct().getPrimaryUnit() + " = " + Products.Companion.getDefaultProduct().getSecondaryQty() + " " + Products.Companion.getDefaultProduct().getSecondaryUnit());
      } else {
         dialogView.findViewById(ViewIds.unit_conversion_txt).setVisibility(View.GONE);
      }

      ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, units);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      ((Spinner) dialogView.findViewById(ViewIds.unit_spinner)).setAdapter(adapter);
      ((Spinner) dialogView.findViewById(ViewIds.unit_spinner)).setOnItemSelectedListener(new ItemSelectedListener(units, dialogView));
      final ArrayList<ProductVariantsResponseItem> variantList = new ArrayList<>();
      final VariantAdapter variantAdapter = new VariantAdapter(variantList);
      ((RecyclerView) dialogView.findViewById(ViewIds.variants_recycler)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      ((RecyclerView) dialogView.findViewById(ViewIds.variants_recycler)).setAdapter(variantAdapter);
      AppSyncPleaseWait.showDialog(this.getAppContext(), "loading..", true);
      ProductVariantRepo.instance.fetchProductVariant(this.getAppContext(), String.valueOf(Products.Companion.getDefaultProduct().getItemId()), this.customerId);
      // The previous dialog's observer goes, so only this dialog's list is filled.
      ProductVariantRepo.instance.getVariantLiveData().removeObservers(this);
      ProductVariantRepo.instance.getVariantLiveData().observe(this, it -> {
         if (it != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            // This list is the one held by this sheet's adapter, so clearing and refilling it
            // updates only this sheet.
            variantList.clear();
            if (it.getStatus()) {
               dialogView.findViewById(ViewIds.variants_recycler).setVisibility(View.VISIBLE);
               List<ProductVariantsResponseItem> variants = it.getProductVariantsResponse();
               variantList.addAll(Objects.requireNonNull(variants));
            } else {
               dialogView.findViewById(ViewIds.variants_recycler).setVisibility(View.GONE);
            }

            variantAdapter.notifyDataSetChanged();
         }
      });
      dialogView.findViewById(ViewIds.submit_btn).setOnClickListener(it -> {
         String quantity = StringsKt.trim(((EditText) dialogView.findViewById(ViewIds.quantity_edt)).getText().toString()).toString();
         String atPrice = StringsKt.trim(((EditText) dialogView.findViewById(ViewIds.at_price_edt)).getText().toString()).toString();
         String remark = StringsKt.trim(((EditText) dialogView.findViewById(ViewIds.item_remark_edt)).getText().toString()).toString();
         String unitType = ((Spinner) dialogView.findViewById(ViewIds.unit_spinner)).getSelectedItem().toString();
         // entries in the sub unit are converted to the product's main unit
         if (!Objects.equals(Products.Companion.getDefaultProduct().getPrimaryUnit(), ((Spinner) dialogView.findViewById(ViewIds.unit_spinner)).getSelectedItem().toString())
               && AppSyncTextUtils.check_empty_and_null(quantity) && AppSyncTextUtils.check_empty_and_null(atPrice)) {
            // Example: price 120 with secondaryQty 12 shows an at-price of 10.0 for the secondary
            // unit; entering 24 gives quantity 24 / 12 = 2.0 and at-price 12 × 10.0 = 120.0, both
            // in the primary unit.
            double enteredQuantity = Double.parseDouble(quantity);
            String conversion = Products.Companion.getDefaultProduct().getSecondaryQty();
            Double factor = null;
            if (conversion != null) {
               factor = Double.parseDouble(conversion);
            }

            // A product with no secondaryQty makes requireNonNull throw NullPointerException here.
            quantity = String.valueOf(enteredQuantity / Objects.requireNonNull(factor));
            String conversionText = Products.Companion.getDefaultProduct().getSecondaryQty();
            atPrice = String.valueOf(Double.parseDouble(Objects.requireNonNull(conversionText)) * Double.parseDouble(atPrice));
         }

         // The request goes out only when both fields pass; each check is given the message to
         // show for its own field.
         if (AppSyncTextUtils.check_empty_and_null(quantity, this.getAppContext(), "quantity required")
               && AppSyncTextUtils.check_empty_and_null(atPrice, this.getAppContext(), "at_price required")) {
            AppSyncPleaseWait.showDialog(this.getAppContext(), "adding..", true);
            // unitType still names the unit chosen in the spinner, even though quantity and price
            // were converted to the primary unit.
            CartRepo.instance.addToCart(this.getAppContext(), String.valueOf(Products.Companion.getDefaultProduct().getItemId()), quantity, atPrice, orderId, unitType, remark);
         }
      });
   }

   /**
    * Recomputes totalAmount and the total quantity from the cart. For example, lines of 2 at 50
    * and 3 at 10 give a total of 130.00 and a quantity of 5.00. A line with a null qty or at-price
    * throws NullPointerException, and non-numeric text throws NumberFormatException.
    */
   private final void updateTotals(ArrayList<OrderItemResponse> list) {
      double totalQuantity = 0.0;
      this.totalAmount = 0.0;
      for (OrderItemResponse item : list) {
         String quantityText = item.getQty();
         double qty = Double.parseDouble(Objects.requireNonNull(quantityText));
         String priceText = item.getAtPrice();
         double price = Double.parseDouble(Objects.requireNonNull(priceText));
         this.totalAmount += price * qty;
         totalQuantity += qty;
      }

      // String.format without a locale uses the device's default locale, so the decimal separator
      // follows it.
      String totalText = String.format("%.2f", this.totalAmount);
      String quantityText = String.format("%.2f", totalQuantity);
      ((TextView) this.findCachedViewById(ViewIds.total_amount_txt)).setText(totalText);
      ((TextView) this.findCachedViewById(ViewIds.total_quantity_txt)).setText(quantityText);
   }

   /**
    * With cart lines, it starts the purchase check (observePayment decides what follows) and, for
    * a new order, also logs a visit with the same remark. With an empty cart it opens the visit
    * dialog instead, so only a visit is recorded.
    */
   private final void saveOrder() {
      String remark = ((EditText) this.findCachedViewById(ViewIds.remark_edt)).getText().toString();
      if (this.getList().size() != 0) {
         AppSyncPleaseWait.showDialog(this.getAppContext(), "saving..", true);
         PurchaseValidator.instance.checkPurchase(this.getAppContext(), orderId, remark);
         if (!editMode) {
            VisitRepository.INSTANCE.submitVisit(this.getAppContext(), orderId, this.customerId, remark);
         }
      } else {
         this.showVisitDialog(remark);
      }
   }

   /**
    * Runs on every resume and picks up choices made on the Customers and Products screens through
    * their companion flags; each flag is cleared when read, so each pick is applied once.
    */
   private final void refreshFromSelection() {
      if (Customers.Companion.getCustomerSaved()) {
         Customers.Companion.setCustomerSaved(false);
         // The customer is shown only when this second flag is also set; otherwise the pick is
         // dropped once the saved flag has been cleared.
         if (Customers.Companion.getAssignedRoutesChecked()) {
            Customers.Companion.setAssignedRoutesChecked(false);
            this.findCachedViewById(ViewIds.customer_layout).setVisibility(View.VISIBLE);
            ((TextView) this.findCachedViewById(ViewIds.customer_mobile_txt)).setText(String.valueOf(Customers.Companion.getSelectedCustomer().getCustMobile()));
            ((TextView) this.findCachedViewById(ViewIds.customer_name_txt)).setText(String.valueOf(Customers.Companion.getSelectedCustomer().getCustName()));
            this.customerId = String.valueOf(Customers.Companion.getSelectedCustomer().getId());
         }
      }

      if (Products.Companion.isProductsMode()) {
         Products.Companion.setProductsMode(false);
         // The dialog opens only when the loading flag says a product was actually chosen; that
         // flag is cleared after the dialog is built.
         if (Products.Companion.isLoadingFlag()) {
            this.showAddItemDialog(false);
            Products.Companion.setLoadingFlag(false);
         }
      }
   }

   /**
    * Lays out the screen either for editing the order chosen in Orders or for starting a new one,
    * and sets orderId to match.
    */
   private final void updateOrderView() {
      if (editMode) {
         this.findCachedViewById(ViewIds.order_actions_layout).setVisibility(View.VISIBLE);
         this.findCachedViewById(ViewIds.customer_layout).setVisibility(View.VISIBLE);
         this.findCachedViewById(ViewIds.order_items_layout).setVisibility(View.VISIBLE);
         this.findCachedViewById(ViewIds.in_words_txt).setVisibility(View.VISIBLE);
         this.findCachedViewById(ViewIds.create_order_btn).setVisibility(View.GONE);
         this.findCachedViewById(ViewIds.select_customer_btn).setVisibility(View.GONE);
         // Payment capture is hidden and unticked in edit mode, so observePayment closes the
         // screen after a save.
         this.findCachedViewById(ViewIds.payment_received_check).setVisibility(View.GONE);
         ((CheckBox) this.findCachedViewById(ViewIds.payment_received_check)).setChecked(false);
         // orderId and customerId come from the chosen order, which lets setupList, called later
         // in onCreate, fetch its items.
         orderId = String.valueOf(Orders.Companion.getSelected_OrdersAppResponseItem().getUniqueCode());
         this.customerId = String.valueOf(Orders.Companion.getSelected_OrdersAppResponseItem().getCustomerId());
         ((TextView) this.findCachedViewById(ViewIds.customer_name_txt)).setText(String.valueOf(Orders.Companion.getSelected_OrdersAppResponseItem().getCustName()));
         ((TextView) this.findCachedViewById(ViewIds.customer_mobile_txt)).setText(String.valueOf(Orders.Companion.getSelected_OrdersAppResponseItem().getCustMobile()));
         String custMobile = Orders.Companion.getSelected_OrdersAppResponseItem().getCustMobile();
         String custName = Orders.Companion.getSelected_OrdersAppResponseItem().getCustName();
         // only the name and mobile are given, every other field keeps its default
         Customers.Companion.setSelectedCustomer(new CustomersDataItem(null, null, null, null, null, null, null, null, custName, null, null, null, "0", null, null, custMobile));
         if (AppSyncTextUtils.check_empty_and_null(Orders.Companion.getSelected_OrdersAppResponseItem().getRemark())) {
            ((EditText) this.findCachedViewById(ViewIds.remark_edt)).setText(String.valueOf(Orders.Companion.getSelected_OrdersAppResponseItem().getRemark()));
         }

         ((TextView) this.findCachedViewById(ViewIds.order_id_txt)).setText(String.valueOf(orderId));
      } else {
         // A new order starts with no id until creation succeeds.
         orderId = "";
         this.findCachedViewById(ViewIds.order_actions_layout).setVisibility(View.GONE);
         this.findCachedViewById(ViewIds.customer_layout).setVisibility(View.GONE);
         this.findCachedViewById(ViewIds.order_items_layout).setVisibility(View.GONE);
         this.findCachedViewById(ViewIds.in_words_txt).setVisibility(View.GONE);
         this.findCachedViewById(ViewIds.payment_received_check).setVisibility(View.VISIBLE);
      }
   }

   /**
    * Opens the payment dialog with the full total as the balance; QuantityTextWatcher recalculates
    * the balance as the received amount is typed. Submit sends the received amount, the total,
    * orderId and the customer id, and observeOrderCompletion handles the result.
    */
   private final void showPaymentDialog() {
      AppSyncCustomDialog.showDialog(this.getAppContext(), R.layout.dialog_payment_received, R.color.BlackTransparent, true);
      final View view = AppSyncCustomDialog.view2;
      view.findViewById(ViewIds.close_img).setOnClickListener(it -> AppSyncCustomDialog.stopPleaseWaitDialog(this.getAppContext()));
      double amount = this.totalAmount;
      ((TextView) view.findViewById(ViewIds.balance_amount_txt)).setText(String.valueOf(amount));
      ((EditText) view.findViewById(ViewIds.amount_received_edt)).addTextChangedListener(new QuantityTextWatcher(view, this));
      view.findViewById(ViewIds.submit_payment_btn).setOnClickListener(it -> {
         String received = StringsKt.trim(((EditText) view.findViewById(ViewIds.amount_received_edt)).getText().toString()).toString();
         AppSyncPleaseWait.showDialog(this.getAppContext(), "adding payment entry..", true);
         PaymentRepository.INSTANCE.submitPayment(this.getAppContext(), received, String.valueOf(this.totalAmount), orderId, String.valueOf(Customers.Companion.getSelectedCustomer().getId()));
      });
   }

   /**
    * Dialog for logging a visit without items, prefilled with the order remark; saving swaps the
    * button for a progress bar and marks the screen to close once the visit is stored.
    */
   private final void showVisitDialog(String previousRemark) {
      AppSyncCustomDialog.showDialog(this.getAppContext(), R.layout.dialog_add_visit_entry, R.color.BlackTransparent, true);
      final View view = AppSyncCustomDialog.view2;
      this.setVisit_view(view);
      view.findViewById(ViewIds.close_img).setOnClickListener(it -> AppSyncCustomDialog.stopPleaseWaitDialog(this.getAppContext()));
      ((EditText) view.findViewById(ViewIds.visit_remark_edt)).setText(String.valueOf(previousRemark));
      view.findViewById(ViewIds.save_visit_btn).setOnClickListener(it -> {
         String remark = ((EditText) view.findViewById(ViewIds.visit_remark_edt)).getText().toString();
         view.findViewById(ViewIds.visit_progress).setVisibility(View.VISIBLE);
         view.findViewById(ViewIds.save_visit_btn).setVisibility(View.GONE);
         this.finishOnSuccess = true;
         VisitRepository.INSTANCE.submitVisit(this.getAppContext(), orderId, this.customerId, remark);
      });
   }

   /**
    * Bottom sheet for changing the qty, price and remark of selectedItem; it sends updateStock,
    * whose result observeCartUpdate handles.
    */
   private final void showUpdateQuantityDialog() {
      AppSyncBottomSheetDialog.showSquared(this.getAppContext(), R.layout.bottom_simple_quantity_dialog, true);
      final View dialogView = AppSyncBottomSheetDialog.view2;
      ((TextView) dialogView.findViewById(ViewIds.title_head_txt)).setText("Update Quantity");
      dialogView.findViewById(ViewIds.go_back_img).setOnClickListener(it -> AppSyncBottomSheetDialog.dismiss(this.getAppContext()));
      ((EditText) dialogView.findViewById(ViewIds.quantity_edt)).setText(String.valueOf(Companion.getSelectedItem().getQty()));
      ((EditText) dialogView.findViewById(ViewIds.price_edt)).setText(String.valueOf(Companion.getSelectedItem().getAtPrice()));
      if (AppSyncTextUtils.check_empty_and_null(Companion.getSelectedItem().getRemark())) {
         ((EditText) dialogView.findViewById(ViewIds.update_remark_edt)).setText(String.valueOf(Companion.getSelectedItem().getRemark()));
      }

      ((TextView) dialogView.findViewById(ViewIds.price_label_txt)).setText("Price of " + Companion.getSelectedItem().getProductName() + ":");
      // items sold in the sub unit show their quantity in that unit
      if (Objects.equals(Companion.getSelectedItem().getSelectedUnitType(), Companion.getSelectedItem().getSecondaryUnit())) {
         String quantityText = Companion.getSelectedItem().getQty();
         Double qty = null;
         if (quantityText != null) {
            qty = Double.parseDouble(quantityText);
         }

         String conversionText = Companion.getSelectedItem().getSecondaryQty();
         Double conversion = null;
         if (conversionText != null) {
            conversion = Double.parseDouble(conversionText);
         }

         // Example: a stored qty of 2 with secondaryQty 12 is shown as 24.0; a null qty or
         // secondaryQty makes requireNonNull throw.
         double quantityValue = Objects.requireNonNull(qty);
         double converted = quantityValue * Objects.requireNonNull(conversion);
         ((EditText) dialogView.findViewById(ViewIds.quantity_edt)).setText(String.valueOf(converted));
      }

      dialogView.findViewById(ViewIds.submit_btn).setOnClickListener(it -> {
         String qty = ((EditText) dialogView.findViewById(ViewIds.quantity_edt)).getText().toString();
         String price = ((EditText) dialogView.findViewById(ViewIds.price_edt)).getText().toString();
         String remark = ((EditText) dialogView.findViewById(ViewIds.update_remark_edt)).getText().toString();
         if (AppSyncTextUtils.check_empty_and_null(qty, this.getAppContext(), "Quantity required")
               && AppSyncTextUtils.check_empty_and_null(price, this.getAppContext(), "price required")) {
            // Converts back to the primary unit, so 24 entered with secondaryQty 12 sends 2.0; the
            // price is sent as typed, without conversion.
            if (Objects.equals(Companion.getSelectedItem().getSelectedUnitType(), Companion.getSelectedItem().getSecondaryUnit())) {
               double enteredQuantity = Double.parseDouble(((EditText) dialogView.findViewById(ViewIds.quantity_edt)).getText().toString());
               String conversionText = Companion.getSelectedItem().getSecondaryQty();
               Double conversion = null;
               if (conversionText != null) {
                  conversion = Double.parseDouble(conversionText);
               }

               qty = String.valueOf(enteredQuantity / Objects.requireNonNull(conversion));
            }

            AppSyncPleaseWait.showDialog(this.getAppContext(), "updating..", true);
            StockRepository.INSTANCE.updateStock(this.getAppContext(), String.valueOf(Companion.getSelectedItem().getItemId()), qty, price, remark);
         }
      });
   }

   /**
    * Handles the result of addToCart. After a normal add it refetches the items. After a search
    * add it first sends the scheme line, turns search off and returns, so that second result takes
    * the refetch path.
    */
   private final void observeAddItem() {
      CartRepo.instance.getCartLiveData().observe(this, jsonObject -> {
         if (jsonObject != null) {
            AppSyncPleaseWait.stopDialog(this.getAppContext());
            if (jsonObject.get("status").getAsBoolean()) {
               AppSyncToast.showToast(this.getAppContext(), "Item added to cart");
               AppSyncBottomSheetDialog.dismiss(this.getAppContext());
               if (Products.Companion.isSearchActive()) {
                  // the scheme's free quantity goes in as a second entry at zero price
                  AppSyncPleaseWait.showDialog(this.getAppContext(), "adding scheme..", true);
                  CartRepo.instance.addToCart(this.getAppContext(), String.valueOf(Products.Companion.getDefaultProduct().getItemId()), String.valueOf(Products.Companion.getDefaultFilter().getSchemeQuantity()), "0", orderId, String.valueOf(Products.Companion.getDefaultProduct().getPrimaryUnit()), "Scheme");
                  Products.Companion.setSearchActive(false);
                  return;
               }

               OrderItemsRepository.INSTANCE.fetchOrderItems(this.getAppContext(), orderId);
            }
         }
      });
   }

   /**
    * Finds a view in the activity layout once and then serves it from viewCache; a null result is
    * not cached, so that id is searched again on the next call.
    */
   @Nullable
   public View findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         }
      }

      return view;
   }

   public final void setAppContext(@NotNull Context context) {
      this.appContext = context;
   }

   /**
    * Throws UninitializedPropertyAccessException until onCreate has called setAppContext.
    */
   @NotNull
   public final Context getAppContext() {
      Context context = this.appContext;
      if (context != null) {
         return context;
      }
      Intrinsics.throwUninitializedPropertyAccessException("appContext");
      return null;
   }

   public final void setList(@NotNull ArrayList<OrderItemResponse> list) {
      this.orderItems = list;
   }

   /**
    * Throws until setupList has created the list.
    */
   @NotNull
   public final ArrayList<OrderItemResponse> getList() {
      ArrayList<OrderItemResponse> list = this.orderItems;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("list");
      return null;
   }

   public final void setAdapter(@NotNull CartAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * Throws until setupList has created the adapter.
    */
   @NotNull
   public final CartAdapter getAdapter() {
      CartAdapter cartAdapter = this.adapter;
      if (cartAdapter != null) {
         return cartAdapter;
      }
      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      return null;
   }

   /**
    * Read by QuantityTextWatcher to compute the remaining balance.
    */
   public final double getTotalAmount() {
      return this.totalAmount;
   }

   public final void setVisit_view(@NotNull View view) {
      this.visitView = view;
   }

   /**
    * Throws until a visit dialog has been opened on this instance.
    */
   @NotNull
   public final View getVisit_view() {
      View view = this.visitView;
      if (view != null) {
         return view;
      }
      Intrinsics.throwUninitializedPropertyAccessException("visit_view");
      return null;
   }

   /**
    * The untagged callbacks of the yes/no dialog do nothing here; only the tagged greenSignal
    * acts.
    */
   @Override
   public void greenSignal() {
   }

   /**
    * Called when the user confirms a yes/no dialog, with the tag choosing the action; both actions
    * read selectedItem, which must already be set.
    */
   @Override
   public void greenSignal(@Nullable String which) {
      if (Objects.equals(which, "delete_item")) {
         AppSyncPleaseWait.showDialog(this.getAppContext(), "deleting..", true);
         // Deletes the line by item id from "stock_entries"; observeItemRemoval handles the
         // result.
         TableRepo.INSTANCE.deleteFrame(this.getAppContext(), String.valueOf(Companion.getSelectedItem().getItemId()), "stock_entries");
      } else if (Objects.equals(which, "update_item")) {
         this.showUpdateQuantityDialog();
      }
   }

   @Override
   public void redSignal() {
   }

   /**
    * Declining any dialog leaves everything unchanged.
    */
   @Override
   public void redSignal(@Nullable String which) {
   }

   /**
    * appContext is set before anything calls getAppContext, updateOrderView runs before setupList
    * so orderId is ready for the first fetch, and every observer is registered once here for the
    * life of the activity.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppSyncChangeNavigationColor.change(this);
      this.setContentView(R.layout.activity_add_new_order);
      ImageView backImg = (ImageView) this.findCachedViewById(ViewIds.go_back_img);
      TextView titleTxt = (TextView) this.findCachedViewById(ViewIds.title_head_txt);
      AppHelper.INSTANCE.setupToolbar(this, "Order", backImg, titleTxt);
      this.setAppContext(this);
      this.updateOrderView();
      this.setupClickListeners();
      this.observeOrderCreated();
      this.observeAddItem();
      this.setupList();
      this.observePayment();
      this.observeItemRemoval();
      this.observeCartUpdate();
      this.observeOrderCompletion();
      this.observeVisitEntry();
   }

   /**
    * Runs after onResume on every return and completes the location branch of order creation.
    */
   @Override
   protected void onPostResume() {
      super.onPostResume();
      // back from the location page: create the order with the fetched location
      if (pendingAction.equals("take_location")) {
         if (WebviewActivity.Companion.getLocationReady()) {
            orderId = "ORD" + AppSyncCurrentDate.getDateTimeInFormat("yyyyMMdd") + AppSyncRandomString.generateUPPERCASE(1) + AppSyncRandomNumber.generateRandomNumber(5);
            AppHelper.contextHelper.putString("order_id", orderId);
            AppSyncPleaseWait.showDialog(this.getAppContext(), "creating order..", true);
            // The order is created with the address text and coordinates that WebviewActivity
            // holds.
            OrderRepository.instance.createOrder(this.getAppContext(), orderId, String.valueOf(Customers.Companion.getSelectedCustomer().getId()), WebviewActivity.Companion.getFullAddress().toString(), WebviewActivity.Companion.getLatitude(), WebviewActivity.Companion.getLongitude());
         } else {
            AppSyncToast.showToast(this.getAppContext(), "Try location fetching again");
            // The create button was hidden on click, so it is shown again for a retry.
            this.findCachedViewById(ViewIds.create_order_btn).setVisibility(View.VISIBLE);
         }
      }

      // Both resets run on every resume, so neither a ready location nor a pending step carries
      // over to a later return.
      WebviewActivity.Companion.setLocationReady(false);
      pendingAction = "";
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      AppHelper.overrideFadeTransition(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.refreshFromSelection();
   }

   /**
    * Lets Kotlin callers set edit mode without the Companion instance.
    */
   public static void setEditMode(boolean editMode) {
      AddNewOrder.editMode = editMode;
   }

   /**
    * Accessors for the static fields through which other screens share the add-item dialog view,
    * the selected cart line and edit mode.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Throws until an add-item dialog has been opened.
       */
      @NotNull
      public final View getQuantityDialogView() {
         View view = AddNewOrder.quantityDialogView;
         if (view != null) {
            return view;
         }
         Intrinsics.throwUninitializedPropertyAccessException("quantity_dialog_view");
         return null;
      }

      /**
       * Throws until a cart line has been selected.
       */
      @NotNull
      public final OrderItemResponse getSelectedItem() {
         OrderItemResponse item = AddNewOrder.selectedItem;
         if (item != null) {
            return item;
         }
         Intrinsics.throwUninitializedPropertyAccessException("selected_OrderItemsAppResponseItem");
         return null;
      }

      public final void setQuantityDialogView(@NotNull View view) {
         AddNewOrder.quantityDialogView = view;
      }

      public final void setSelectedItem(@NotNull OrderItemResponse item) {
         AddNewOrder.selectedItem = item;
      }

      public final void setEditMode(boolean editMode) {
         AddNewOrder.editMode = editMode;
      }
   }
}
