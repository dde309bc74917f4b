/*
 * Shows each cart line in a RecyclerView row and lets the user choose delete or update for that
 * line from a popup menu. onCreateViewHolder inflates the row and stores the parent's context in
 * appContext, which the menu and dialogs read later. onBindViewHolder fills the texts from the
 * OrderItemResponse at that position and wires a tap on the row layout to showItemMenu. Quantity,
 * price and total arrive as strings and are parsed to doubles on every bind. The tapped line is
 * handed on through AddNewOrder's companion, while the yes/no dialog receives only a message and a
 * tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;

import kotlin.jvm.internal.Intrinsics;

import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import p0.ViewIds;

import rappid.in.ots.R;

import app.model.OrderItemResponse;

public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    @NotNull
    private final ArrayList<OrderItemResponse> items;
    /**
     * Public and assigned only in onCreateViewHolder; until the first row is created it is null
     * and getAppContext throws.
     */
    public Context appContext;

    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        public CartViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public CartAdapter(@NotNull ArrayList<OrderItemResponse> items) {
        this.items = items;
    }

    /**
     * The lambda captures the position given at bind time; because binding calls this again, a
     * recycled row's listener is replaced with one for its current position.
     */
    private final void setupMenuClick(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(clicked -> {
            showItemMenu(this, position, view, clicked);
        });
    }

    private static final void showItemMenu(CartAdapter cartAdapter, int position, View view, View clicked) {
        AddNewOrder.Companion companion = AddNewOrder.Companion;
        // The item is stored on AddNewOrder's companion before the menu opens, because the dialog
        // calls below pass only a message and a tag such as "delete_item", not the item itself.
        OrderItemResponse item = cartAdapter.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "list[position]");
        companion.setSelectedItem(item);
        PopupMenu popupMenu = new PopupMenu(cartAdapter.getAppContext(), view.findViewById(ViewIds.itemLayout));
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@Nullable MenuItem menuItem) {
                // A null menuItem leaves itemId null, which falls through to return false just
                // like any id other than op_delete or op_update.
                Integer itemId;
                if (menuItem != null) {
                    itemId = Integer.valueOf(menuItem.getItemId());
                } else {
                    itemId = null;
                }
                if (itemId != null && itemId.intValue() == R.id.op_delete) {
                    AppSyncYesNoDialog.showDialog(cartAdapter.getAppContext(), "Are you sure you want to delete this item?", "delete_item");
                } else if (itemId == null || itemId.intValue() != R.id.op_update) {
                    // Returning false leaves the click unhandled; both recognised ids return true.
                    return false;
                } else {
                    AppSyncYesNoDialog.showDialog(cartAdapter.getAppContext(), "Update item?", "update_item");
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    @NotNull
    public CartViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Every new holder overwrites appContext with its parent's context, so all rows of one
        // list share it.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(appContext).inflate…rder_item, parent, false)");
        return new CartViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull CartViewHolder cartViewHolder, int position) {
        View view = cartViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        setupMenuClick(view, position);
        ((TextView) view.findViewById(ViewIds.productNameTxt)).setText(String.valueOf(this.items.get(position).getProductName()));
        Object[] qtyArgs = new Object[1];
        String qty = this.items.get(position).getQty();
        // A null qty leaves the argument null, and %.2f then prints "null"; a non-numeric qty
        // makes parseDouble throw NumberFormatException. For qty "2" the text is "2.00".
        Double qtyNumber = null;
        if (qty != null) {
            qtyNumber = Double.valueOf(Double.parseDouble(qty));
        }
        qtyArgs[0] = qtyNumber;
        // String.format uses the default locale, so the decimal separator may be a comma instead
        // of a dot.
        String qtyText = String.format("%.2f", Arrays.copyOf(qtyArgs, 1));
        Intrinsics.checkNotNullExpressionValue(qtyText, "format(format, *args)");
        Object[] priceArgs = new Object[1];
        String atPrice = this.items.get(position).getAtPrice();
        Double atPriceNumber = null;
        if (atPrice != null) {
            atPriceNumber = Double.valueOf(Double.parseDouble(atPrice));
        }
        priceArgs[0] = atPriceNumber;
        String priceText = String.format("%.2f", Arrays.copyOf(priceArgs, 1));
        Intrinsics.checkNotNullExpressionValue(priceText, "format(format, *args)");
        // The sub-unit display is chosen when the selected unit type does not contain the primary
        // unit (case-sensitive) and a secondaryQty is present; otherwise the primary-unit branch
        // shows qtyText and priceText.
        if (!StringsKt.contains(this.items.get(position).getSelectedUnitType(), this.items.get(position).getPrimaryUnit(), false) && this.items.get(position).getSecondaryQty() != null) {
            String lineQty = this.items.get(position).getQty();
            Double lineQtyValue = null;
            if (lineQty != null) {
                lineQtyValue = Double.parseDouble(lineQty);
            }
            String secondaryQty = this.items.get(position).getSecondaryQty();
            Double secondaryQtyValue = null;
            if (secondaryQty != null) {
                secondaryQtyValue = Double.parseDouble(secondaryQty);
            }
            String lineAtPrice = this.items.get(position).getAtPrice();
            Double lineAtPriceValue = null;

            if (lineAtPrice != null) {
                lineAtPriceValue = Double.parseDouble(lineAtPrice);
            }
            // In this branch atPrice, secondaryQty and qty must all be present, since each
            // checkNotNull throws a NullPointerException on null.
            Intrinsics.checkNotNull(lineAtPriceValue);
            double price = lineAtPriceValue.doubleValue();
            Intrinsics.checkNotNull(secondaryQtyValue);
            // Example: atPrice "120", secondaryQty "12", qty "2" gives subUnitPrice 120 / 12 =
            // 10.0 and subUnitQty 2 * 12 = 24.0, shown as "24.0 <selectedUnitType> X ₹10.00/-". A
            // secondaryQty of "0" gives Infinity in the price text.
            double subUnitPrice = price / secondaryQtyValue.doubleValue();
            Intrinsics.checkNotNull(lineQtyValue);
            double subUnitQty = lineQtyValue.doubleValue() * secondaryQtyValue.doubleValue();
            TextView textView = view.findViewById(ViewIds.qtyPriceTxt);

            String selectedUnitType = this.items.get(position).getSelectedUnitType();
            String subUnitPriceText = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(subUnitPrice)}, 1));
            Intrinsics.checkNotNullExpressionValue(subUnitPriceText, "format(format, *args)");
            // subUnitQty is concatenated directly, not formatted, so it shows Double.toString
            // output such as "24.0", not two decimals.
            textView.setText(subUnitQty + " " + selectedUnitType + " X ₹" + subUnitPriceText + "/-");
        } else {
            ((TextView) view.findViewById(ViewIds.qtyPriceTxt)).setText(qtyText + " " + this.items.get(position).getPrimaryUnit() + " X ₹" + priceText + "/-");
        }
        String totalQty = this.items.get(position).getQty();

        Double totalQtyValue = null;
        if (totalQty != null) {
            totalQtyValue = Double.parseDouble(totalQty);
        }
        String totalAtPrice = this.items.get(position).getAtPrice();
        Double totalAtPriceValue = null;
        if (totalAtPrice != null) {
            totalAtPriceValue = Double.parseDouble(totalAtPrice);
        }
        // The total always multiplies qty by atPrice, whichever unit branch ran above: qty "2" and
        // atPrice "120" show "₹240.00/-". If either value is null, the placeholder "₹##/-" is
        // shown instead.
        if (totalQtyValue == null || totalAtPriceValue == null) {
            ((TextView) view.findViewById(ViewIds.totalPriceTxt)).setText("₹##/-");
        } else {
            String totalText = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(totalQtyValue.doubleValue() * totalAtPriceValue.doubleValue())}, 1));
            Intrinsics.checkNotNullExpressionValue(totalText, "format(format, *args)");
            ((TextView) view.findViewById(ViewIds.totalPriceTxt)).setText("₹" + totalText + "/-");
        }
        // Each optional line sets its visibility in both branches so a recycled row never keeps
        // the state of the item it showed before; the line is shown when check_empty_and_null
        // returns true.
        if (AppSyncTextUtils.check_empty_and_null(this.items.get(position).getSecondaryUnit())) {
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setText("1 " + this.items.get(position).getPrimaryUnit() + " = " + this.items.get(position).getSecondaryQty() + " " + this.items.get(position).getSecondaryUnit());
        } else {
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setVisibility(View.GONE);
        }
        if (AppSyncTextUtils.check_empty_and_null(this.items.get(position).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setText(String.valueOf(this.items.get(position).getRemark()));
        } else {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.GONE);
        }
        if (AppSyncTextUtils.check_empty_and_null(this.items.get(position).getStockRemark())) {
            ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setText(String.valueOf(this.items.get(position).getStockRemark()));
            // The early return skips the GONE below, which runs only when no stock remark is
            // shown.
            return;
        }
        ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setVisibility(View.GONE);
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        // Throws UninitializedPropertyAccessException when read before any holder has been
        // created; the return null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }
}
