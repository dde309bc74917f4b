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
import kotlin.jvm.internal.StringCompanionObject;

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

/**
 * RecyclerView adapter for the cart lines of an order. The list passed in is held as given, so
 * outside changes to it show up here only after the adapter is notified.
 */
public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    @NotNull
    private final ArrayList<OrderItemResponse> items;
    /**
     * Set from the parent in onCreateViewHolder, so it is empty until the first holder is created.
     * Reading it earlier through getAppContext throws.
     */
    public Context appContext;

    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        public CartViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public CartAdapter(@NotNull ArrayList<OrderItemResponse> arrayList) {
        this.items = arrayList;
    }

    /**
     * The listener captures the bound position, so it goes stale if items are inserted or removed
     * without a rebind. Rebinding replaces the listener, because a view keeps only one click
     * listener.
     */
    private final void setupMenuClick(View view, int i) {
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(view2 -> {
            showItemMenu(this, i, view, view2);
        });
    }

    /**
     * The selected item is stored on AddNewOrder before the menu opens. The yes/no dialogs carry
     * only a tag ("delete_item" or "update_item"), so whoever handles them must read the item back
     * from there.
     */
    private static final void showItemMenu(CartAdapter cartAdapter, int i, View view, View view2) {
        AddNewOrder.Companion companion = AddNewOrder.Companion;
        Object orderItemResponse = cartAdapter.items.get(i);
        Intrinsics.checkNotNullExpressionValue(orderItemResponse, "list[position]");
        companion.setSelectedItem((OrderItemResponse) orderItemResponse);
        PopupMenu popupMenu = new PopupMenu(cartAdapter.getAppContext(), (LinearLayoutCompat) view.findViewById(ViewIds.itemLayout));
        popupMenu.inflate(R.menu.option_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@Nullable MenuItem menuItem) {
                Integer num;
                if (menuItem != null) {
                    num = Integer.valueOf(menuItem.getItemId());
                } else {
                    num = null;
                }
                // Returning true marks the click as handled. Any id other than delete or update,
                // or a null item, falls through to false.
                if (num != null && num.intValue() == R.id.op_delete) {
                    AppSyncYesNoDialog.showDialog(cartAdapter.getAppContext(), "Are you sure you want to delete this item?", "delete_item");
                } else if (num == null || num.intValue() != R.id.op_update) {
                    return false;
                } else {
                    AppSyncYesNoDialog.showDialog(cartAdapter.getAppContext(), "Update item?", "update_item");
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Each call overwrites appContext with the parent's context. All holders share one parent, so
     * the value stays the same.
     */
    @Override
    @NotNull
    public CartViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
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
    public void onBindViewHolder(@NotNull CartViewHolder cartViewHolder, int i) {
        View view = cartViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        setupMenuClick(view, i);
        ((TextView) view.findViewById(ViewIds.productNameTxt)).setText(String.valueOf(((OrderItemResponse) this.items.get(i)).getProductName()));
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] objArr = new Object[1];
        String qty = ((OrderItemResponse) this.items.get(i)).getQty();
        // A null quantity stays null here, and "%.2f" formats a null argument as the text "null",
        // so nothing is thrown at this point.
        Double qty_primary = null;
        if (qty != null) {
            qty_primary = Double.valueOf(Double.parseDouble(qty));
        }
        objArr[0] = qty_primary;
        String format = String.format("%.2f", Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        Object[] objArr2 = new Object[1];
        String atPrice = ((OrderItemResponse) this.items.get(i)).getAtPrice();
        Double atPrice_primary = null;
        if (atPrice != null) {
            atPrice_primary = Double.valueOf(Double.parseDouble(atPrice));
        }
        objArr2[0] = atPrice_primary;
        String format2 = String.format("%.2f", Arrays.copyOf(objArr2, 1));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        // The secondary-unit display is used only when the selected unit does not contain the
        // primary unit and a secondary quantity exists. The price is split per secondary unit and
        // the quantity is scaled up. For example, qty 2, secondaryQty 12 and price 120 show "24.0
        // <unit> X ₹10.00/-".
        if (!StringsKt.contains(((OrderItemResponse) this.items.get(i)).getSelectedUnitType(), ((OrderItemResponse) this.items.get(i)).getPrimaryUnit(), false) && ((OrderItemResponse) this.items.get(i)).getSecondaryQty() != null) {
            String qty2 = ((OrderItemResponse) this.items.get(i)).getQty();
            Double qty_double = null;
            if (qty2 != null) {
                qty_double = Double.parseDouble(qty2);
            }
            String secondaryQty = ((OrderItemResponse) this.items.get(i)).getSecondaryQty();
            Double secondaryQty_double = null;
            if (secondaryQty != null) {
                secondaryQty_double = Double.parseDouble(secondaryQty);
            }
            String atPrice2 = ((OrderItemResponse) this.items.get(i)).getAtPrice();
            Double atPrice_double = null;

            if (atPrice2 != null) {
                atPrice_double = Double.parseDouble(atPrice2);
            }
            // A null price or quantity fails here instead of falling back. A secondaryQty of "0"
            // divides to Infinity or NaN and does not throw.
            Intrinsics.checkNotNull(atPrice_double);
            double doubleValue = atPrice_double.doubleValue();
            Intrinsics.checkNotNull(secondaryQty_double);
            double doubleValue2 = doubleValue / secondaryQty_double.doubleValue();
            Intrinsics.checkNotNull(qty_double);
            double doubleValue3 = qty_double.doubleValue() * secondaryQty_double.doubleValue();
            TextView textView = (TextView) view.findViewById(ViewIds.qtyPriceTxt);

            String selectedUnitType = ((OrderItemResponse) this.items.get(i)).getSelectedUnitType();
            String format3 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(doubleValue2)}, 1));
            Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
            // doubleValue3 is concatenated directly, not formatted, so it shows Double.toString
            // output such as "24.0", not two decimals.
            textView.setText(doubleValue3 + " " + selectedUnitType + " X ₹" + format3 + "/-");
        } else {
            ((TextView) view.findViewById(ViewIds.qtyPriceTxt)).setText(format + " " + ((OrderItemResponse) this.items.get(i)).getPrimaryUnit() + " X ₹" + format2 + "/-");
        }
        String qty3 = ((OrderItemResponse) this.items.get(i)).getQty();

        Double qty_double2 = null;
        if (qty3 != null) {
            qty_double2 = Double.parseDouble(qty3);
        }
        String atPrice3 = ((OrderItemResponse) this.items.get(i)).getAtPrice();
        Double atPrice_double2 = null;
        if (atPrice3 != null) {
            atPrice_double2 = Double.parseDouble(atPrice3);
        }
        // The total is qty × price. For example, 2 × 120.5 gives "₹241.00/-". If either value is
        // missing, the placeholder "₹##/-" is shown instead.
        if (qty_double2 == null || atPrice_double2 == null) {
            ((TextView) view.findViewById(ViewIds.totalPriceTxt)).setText("₹##/-");
        } else {
            String format4 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(qty_double2.doubleValue() * atPrice_double2.doubleValue())}, 1));
            Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
            ((TextView) view.findViewById(ViewIds.totalPriceTxt)).setText("₹" + format4 + "/-");
        }
        // Going by how the remark rows below use it, check_empty_and_null returns true when the
        // text is present. Each optional row therefore has its visibility set explicitly on both
        // branches, because recycled views keep whatever state they last had.
        if (AppSyncTextUtils.check_empty_and_null(((OrderItemResponse) this.items.get(i)).getSecondaryUnit())) {
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setText("1 " + ((OrderItemResponse) this.items.get(i)).getPrimaryUnit() + " = " + ((OrderItemResponse) this.items.get(i)).getSecondaryQty() + " " + ((OrderItemResponse) this.items.get(i)).getSecondaryUnit());
        } else {
            ((TextView) view.findViewById(ViewIds.unitConversionTxt)).setVisibility(View.GONE);
        }
        if (AppSyncTextUtils.check_empty_and_null(((OrderItemResponse) this.items.get(i)).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setText(String.valueOf(((OrderItemResponse) this.items.get(i)).getRemark()));
        } else {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.GONE);
        }
        // The early return skips only the GONE branch, so this must stay the last step of binding.
        if (AppSyncTextUtils.check_empty_and_null(((OrderItemResponse) this.items.get(i)).getStockRemark())) {
            ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setText(String.valueOf(((OrderItemResponse) this.items.get(i)).getStockRemark()));
            return;
        }
        ((TextView) view.findViewById(ViewIds.stockRemarkTxt)).setVisibility(View.GONE);
    }

    /**
     * Throws when no holder has been created yet. The return null after the throw is never
     * reached.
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

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }
}
