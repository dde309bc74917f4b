/*
 * Lists orders in a RecyclerView, one row per OrdersResponse2, showing customer, code, date, item
 * count, amount, status and remark. onCreateViewHolder stores the parent context in appContext,
 * which is later used for calls, toasts and navigation. onBindViewHolder fills the row and
 * attaches two listeners: tapping the mobile number dials the customer, and tapping the row opens
 * a menu to view or edit the order. The tapped order is placed on Orders' companion before the
 * menu shows, and edit mode is flagged on AddNewOrder's companion before that screen opens.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Orders;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;

import com.teamup.app_sync.AppSyncCall;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import p0.ViewIds;

import rappid.in.ots.R;

import app.core.AppHelper;

import app.model.OrdersResponse2;

public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    @NotNull
    private final ArrayList<OrdersResponse2> orders;
    /**
     * Public and assigned only in onCreateViewHolder; getAppContext throws if it is read earlier.
     */
    public Context appContext;

    public static final class OrderViewHolder extends RecyclerView.ViewHolder {
        public OrderViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public OrderAdapter(@NotNull ArrayList<OrdersResponse2> orders) {
        this.orders = orders;
    }

    /**
     * Both listeners are registered again on every bind, so a recycled row acts on its current
     * position rather than an earlier one.
     */
    private final void setupClickListeners(View view, int position) {
        ((TextView) view.findViewById(ViewIds.custMobileTxt)).setOnClickListener(clicked -> {
            callOrderCustomer(this, position, clicked);
        });
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(clicked -> {
            showOrderMenu(this, position, view, clicked);
        });
    }

    private static final void callOrderCustomer(OrderAdapter orderAdapter, int position, View view) {
        // The call is placed only when check_empty_and_null returns true for the mobile string;
        // otherwise the tap does nothing.
        if (AppSyncTextUtils.check_empty_and_null(orderAdapter.orders.get(position).getCustMobile())) {
            AppSyncCall.call(orderAdapter.getAppContext(), orderAdapter.orders.get(position).getCustMobile());
        }
    }

    private static final void showOrderMenu(OrderAdapter orderAdapter, int position, View view, View clicked) {
        Orders.Companion companion = Orders.Companion;
        OrdersResponse2 order = orderAdapter.orders.get(position);
        Intrinsics.checkNotNullExpressionValue(order, "list[position]");
        // The order is stored before the menu is shown, so it holds the tapped order even if the
        // menu is dismissed without a choice.
        companion.setSelected_OrdersAppResponseItem(order);
        PopupMenu popupMenu = new PopupMenu(orderAdapter.getAppContext(), view.findViewById(ViewIds.itemLayout));
        popupMenu.inflate(R.menu.option_menu_for_order);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@Nullable MenuItem menuItem) {
                Integer itemId;
                if (menuItem != null) {
                    itemId = Integer.valueOf(menuItem.getItemId());
                } else {
                    itemId = null;
                }
                if (itemId != null && itemId.intValue() == R.id.op_view) {
                    // The URL is handed to WebviewActivity through its companion, so it is set
                    // before navigateTo. The query carries the order's unique code, purchase_code
                    // and company_id read from AppHelper.contextHelper, and view_mode=yes.
                    WebviewActivity.Companion.setInitialUrl(AppHelper.baseUrl + "orders/view?ord_id=" + orderAdapter.getOrders().get(position).getUniqueCode() + "&purchase_code=" + AppHelper.contextHelper.getString("purchase_code") + "&company_id=" + AppHelper.contextHelper.getString("company_id") + "&view_mode=yes");
                    AppHelper.INSTANCE.navigateTo(orderAdapter.getAppContext(), WebviewActivity.class);
                } else if (itemId == null || itemId.intValue() != R.id.op_update_order) {
                    // Any other id, or a null menu item, returns false so the click is not
                    // consumed.
                    return false;
                } else {
                    // Only a status containing "pending" (case-sensitive) allows editing; for
                    // example, "Pending" or "processing" gets the toast instead.
                    if (StringsKt.contains(orderAdapter.getOrders().get(position).getStatus(), "pending", false)) {
                        // Edit mode is set on the companion before AddNewOrder is opened.
                        AddNewOrder.Companion.setEditMode(true);
                        AppHelper.INSTANCE.navigateTo(orderAdapter.getAppContext(), AddNewOrder.class);
                    } else {
                        AppSyncToast.showToast(orderAdapter.getAppContext(), "Order is been processed, cannot be edited");
                    }
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @Override
    public void onBindViewHolder(@NotNull OrderViewHolder orderViewHolder, int position) {
        View view = orderViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        setupClickListeners(view, position);
        ((TextView) view.findViewById(ViewIds.custNameTxt)).setText(String.valueOf(this.orders.get(position).getCustName()));
        ((TextView) view.findViewById(ViewIds.custMobileTxt)).setText(String.valueOf(this.orders.get(position).getCustMobile()));
        ((TextView) view.findViewById(ViewIds.orderCodeTxt)).setText(String.valueOf(this.orders.get(position).getUniqueCode()));
        ((TextView) view.findViewById(ViewIds.orderDateTxt)).setText(this.orders.get(position).getOrdDate() + ", " + this.orders.get(position).getOrdTime() + " (" + this.orders.get(position).getDaysMessage() + ")");
        ((TextView) view.findViewById(ViewIds.totalItemsTxt)).setText(String.valueOf(this.orders.get(position).getTotalItems()));
        ((TextView) view.findViewById(ViewIds.totalAmountTxt)).setText("₹" + this.orders.get(position).getTotalAmount() + "/-");
        ((TextView) view.findViewById(ViewIds.inWordsTxt)).setText(String.valueOf(this.orders.get(position).getInWords()));
        ((TextView) view.findViewById(ViewIds.statusTxt)).setText(String.valueOf(this.orders.get(position).getStatus()));
        // The checks run in order and the first match wins, so a status containing both "pending"
        // and "completed" is red. Matching is case-sensitive, so "Completed" falls through to
        // black.
        if (StringsKt.contains(this.orders.get(position).getStatus(), "pending", false)) {
            ((TextView) view.findViewById(ViewIds.statusTxt)).setTextColor(view.getContext().getResources().getColor(R.color.red));
        } else if (StringsKt.contains(this.orders.get(position).getStatus(), "completed", false)) {
            ((TextView) view.findViewById(ViewIds.statusTxt)).setTextColor(view.getContext().getResources().getColor(R.color.Green_Apple));
        } else if (StringsKt.contains(this.orders.get(position).getStatus(), "processing", false)) {
            ((TextView) view.findViewById(ViewIds.statusTxt)).setTextColor(view.getContext().getResources().getColor(R.color.orange));
        } else {
            ((TextView) view.findViewById(ViewIds.statusTxt)).setTextColor(view.getContext().getResources().getColor(R.color.black));
        }
        // Visibility is set in both branches so a recycled row does not keep the previous order's
        // remark.
        if (AppSyncTextUtils.check_empty_and_null(this.orders.get(position).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setText(String.valueOf(this.orders.get(position).getRemark()));
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(ViewIds.remarkTxt)).setVisibility(View.GONE);
        }
        // Only the exact string "0" shows the no-items image; "00" or null hides it.
        if ("0".equals(this.orders.get(position).getTotalItems())) {
            ((ImageView) view.findViewById(ViewIds.noItemsImg)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) view.findViewById(ViewIds.noItemsImg)).setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public OrderViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Each created holder overwrites appContext with its parent's context; the menu, call and
        // toast code all read it through getAppContext.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_order, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(appContext).inflate…gle_order, parent, false)");
        return new OrderViewHolder(inflate);
    }

    @NotNull
    public final ArrayList<OrdersResponse2> getOrders() {
        return this.orders;
    }

    @NotNull
    public final Context getAppContext() {
        Context context = this.appContext;
        if (context != null) {
            return context;
        }
        // Throws UninitializedPropertyAccessException before any holder exists; the return null is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

}
