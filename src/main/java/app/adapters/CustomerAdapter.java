/*
 * Binds a list of customer records to RecyclerView rows and turns taps on a row into actions
 * elsewhere in the app. onCreateViewHolder inflates the row and stores the parent's context, and
 * every later bind and listener uses that context for dialogs, Glide loads, tinting and
 * navigation. onBindViewHolder fills the row's texts, visibility and colours from the item at the
 * given position, then installs listeners that read the same list by index when tapped. The
 * actions never pass the customer to the next screen. They first write the selected customer, its
 * index and mode flags into the Customers, AddNewCustomer, AddNewOrder and WebviewActivity
 * companions, and then navigate.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewCustomer;
import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Activities.Customers;
import appsync.ai.kotlintemplate.Activities.FetchLocation;
import appsync.ai.kotlintemplate.Activities.WebviewActivity;
import appsync.ai.kotlintemplate.Reqs.CustomersDataItem;

import app.core.AppHelper;
import app.views.ViewIds;

import com.bumptech.glide.Glide;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncCall;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncYesNoDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

public final class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent's context, so it is null until the first holder is
     * created.
     */
    public Context appContext;
    /**
     * The list is stored as passed, and getCustomers returns this same instance. getItemCount and
     * every listener read it live, so a caller that changes it must notify the adapter for the
     * rows to match.
     */
    @NotNull
    private final ArrayList<CustomersDataItem> customers;

    public CustomerAdapter(@NotNull ArrayList<CustomersDataItem> customers) {
        this.customers = customers;
    }

    /**
     * Holds no view references, so each bind looks up every child with findViewById on itemView.
     */
    public static final class CustomerViewHolder extends RecyclerView.ViewHolder {
        public CustomerViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    @NotNull
    public final Context getAppContext() {
        return appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    @NotNull
    public final ArrayList<CustomersDataItem> getCustomers() {
        return customers;
    }

    /**
     * Listeners capture the bound position, not the holder, so they act on the item at that index
     * when clicked. Rebinding replaces all four listeners, which keeps recycled views pointing at
     * their current row.
     */
    private void setClickListeners(View view, int index) {
        ((Button) view.findViewById(ViewIds.selectAddress)).setOnClickListener(clicked -> {
            // The selection reaches FetchLocation only through the Customers companion, because
            // navigateTo gets just the context and the target class. The action, customer and
            // index must therefore be set before navigating.
            Customers.Companion.setPendingAction("select_address");
            Customers.Companion.setSelectedCustomer(customers.get(index));
            Customers.Companion.setSelectedIndex(index);
            AppHelper.INSTANCE.navigateTo(getAppContext(), FetchLocation.class);
        });
        ((CircleImageView) view.findViewById(ViewIds.customerImage)).setOnClickListener(clicked -> {
            // A tap on the avatar opens the image dialog only when the image URL passes the check.
            // Rows showing the fallback shop icon do nothing on tap.
            if (AppSyncTextUtils.check_empty_and_null(customers.get(index).getImg_url())) {
                AppSyncImageDialog.show(getAppContext(), customers.get(index).getImg_url());
            }
        });
        ((LinearLayoutCompat) view.findViewById(ViewIds.customerCallButton)).setOnClickListener(clicked ->
                AppSyncCall.call(getAppContext(), customers.get(index).getCustMobile()));
        ((LinearLayoutCompat) view.findViewById(ViewIds.root)).setOnClickListener(clicked -> {
            Customers.Companion.setSelectedCustomer(customers.get(index));
            Customers.Companion.setSelectedIndex(index);
            // When getCustomerSaved is set, the list works as a picker: the tapped customer stays
            // stored in the companion and this Activity finishes with a fade instead of showing
            // the menu. The cast requires the adapter's context to be an Activity.
            if (Customers.Companion.getCustomerSaved()) {
                Customers.Companion.setAssignedRoutesChecked(true);
                ((Activity) getAppContext()).finish();
                AppHelper.overrideFadeTransition(getAppContext());
            } else {
                // Anchored at the row root, so the menu opens over the tapped row.
                PopupMenu menu = new PopupMenu(getAppContext(), view.findViewById(ViewIds.root));
                menu.inflate(R.menu.option_menu_for_customer);
                // The maps entry starts disabled and is enabled when either the latitude or the
                // address passes the check. For example, no latitude but an address gives an
                // enabled entry that later takes the address branch.
                menu.getMenu().findItem(R.id.op_redirect_on_maps).setEnabled(false);
                if (AppSyncTextUtils.check_empty_and_null(customers.get(index).getCustLat())
                        || AppSyncTextUtils.check_empty_and_null(customers.get(index).getCustAddress())) {
                    menu.getMenu().findItem(R.id.op_redirect_on_maps).setEnabled(true);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(@Nullable MenuItem item) {
                        if (item == null) {
                            return false;
                        }
                        int itemId = item.getItemId();
                        if (itemId == R.id.op_delete) {
                            // Only a message and the delete_customer tag are passed, so the
                            // customer to delete is known only through the selection stored above.
                            AppSyncYesNoDialog.showDialog(
                                    getAppContext(),
                                    "Are you sure you want to delete this customer?",
                                    "delete_customer"
                            );
                        } else if (itemId == R.id.op_update) {
                            // Sets edit mode before opening AddNewCustomer. The customer being
                            // edited is the one already stored as selected, since nothing else is
                            // passed.
                            AddNewCustomer.Companion.setEditMode(true);
                            AppHelper.INSTANCE.navigateTo(getAppContext(), AddNewCustomer.class);
                        } else if (itemId == R.id.op_add_order) {
                            // Order matters here: the flags are set, this Activity is finished
                            // with a fade, and AddNewOrder is then started from the same context
                            // with edit mode off. The cast again requires an Activity context.
                            Customers.Companion.setNeedsRefresh(true);
                            Customers.Companion.setAssignedRoutesChecked(true);
                            ((Activity) getAppContext()).finish();
                            AppHelper.overrideFadeTransition(getAppContext());
                            AddNewOrder.Companion.setEditMode(false);
                            AppHelper.INSTANCE.navigateTo(getAppContext(), AddNewOrder.class);
                        } else if (itemId == R.id.op_old_orders) {
                            WebviewActivity.Companion.setTitle("Customer Orders");
                            // The orders page is keyed by purchase_code and company_id, both read
                            // as stored strings from contextHelper, plus this customer's id.
                            WebviewActivity.Companion.setInitialUrl(
                                    AppHelper.baseUrl + "app/orders?purchase_code=" + AppHelper.contextHelper.getString(
                                            "purchase_code"
                                    ) + "&company_id=" + AppHelper.contextHelper.getString("company_id") + "&customer_id=" + customers.get(index).getId());
                            AppHelper.INSTANCE.navigateTo(getAppContext(), WebviewActivity.class);
                        } else if (itemId == R.id.op_add_payment) {
                            WebviewActivity.Companion.setTitle("Payment Collection");
                            // Uses the same query as the orders page, with added_by taken from the
                            // stored userid.
                            WebviewActivity.Companion.setInitialUrl(
                                    AppHelper.baseUrl + "app/add_payment?purchase_code=" + AppHelper.contextHelper.getString(
                                            "purchase_code"
                                    ) + "&company_id=" + AppHelper.contextHelper.getString("company_id") + "&customer_id=" + customers.get(index).getId() + "&added_by=" + AppHelper.contextHelper.getString(
                                            "userid"
                                    ));
                            AppHelper.INSTANCE.navigateTo(getAppContext(), WebviewActivity.class);
                        } else if (itemId == R.id.op_redirect_on_maps) {
                            // Coordinates take priority over the address when both are stored; a
                            // non-numeric string makes parseDouble throw NumberFormatException.
                            if (AppSyncTextUtils.check_empty_and_null(customers.get(index).getCustLat()) && AppSyncTextUtils.check_empty_and_null(customers.get(index).getCustLong())) {
                                String custLat = customers.get(index).getCustLat();
                                String custLong = customers.get(index).getCustLong();
                                AppHelper.openMapsAtCoordinates(
                                        getAppContext(),
                                        custLat != null ? Double.valueOf(Double.parseDouble(custLat)) : null,
                                        custLong != null ? Double.valueOf(Double.parseDouble(custLong)) : null
                                );
                            } else if (AppSyncTextUtils.check_empty_and_null(customers.get(index).getCustAddress())) {
                                // The name is put before the address. For example, name 'Corner
                                // Shop' and address 'Station Road' give 'Corner Shop, Station
                                // Road' as the search text.
                                AppHelper.openMapsForAddress(
                                        getAppContext(),
                                        customers.get(index).getCustName() + ", " + customers.get(index).getCustAddress()
                                );
                            }
                        } else {
                            // Unknown menu ids return false so the event stays unhandled, while
                            // every handled branch falls through to return true.
                            return false;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NotNull CustomerViewHolder holder, int position) {
        View view = holder.itemView;
        // Listeners are installed first and capture this position. Rebinding replaces them, so a
        // recycled view acts on its new row.
        setClickListeners(view, position);
        ((TextView) view.findViewById(ViewIds.customerName)).setText(String.valueOf(customers.get(position).getCustName()));
        ((TextView) view.findViewById(ViewIds.customerMobile)).setText(String.valueOf(customers.get(position).getCustMobile()));
        ((TextView) view.findViewById(ViewIds.customerPayment)).setText(customers.get(position).getTotal_payment() + "/-");
        // Any minus sign tints the payment red, otherwise it is green. For example, '-250' is red,
        // while '250' and a null total are green; a null total displays as 'null/-' through string
        // concatenation.
        String totalPayment = customers.get(position).getTotal_payment();
        AppSyncBackkgroundTint.setBackgroundTint(
                totalPayment != null && totalPayment.contains("-") ? R.color.red : R.color.Green_Apple,
                view.findViewById(ViewIds.customerPayment), getAppContext()
        );
        // Each optional field is set to visible or gone on every bind, because a recycled view
        // keeps the state of the row it last showed.
        if (AppSyncTextUtils.check_empty_and_null(customers.get(position).getCustAddress())) {
            ((TextView) view.findViewById(ViewIds.address)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.address)).setText(String.valueOf(customers.get(position).getCustAddress()));
        } else {
            ((TextView) view.findViewById(ViewIds.address)).setVisibility(View.GONE);
        }
        // Besides being hidden, a missing remark also has its text cleared.
        if (AppSyncTextUtils.check_empty_and_null(customers.get(position).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remark)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.remark)).setText(String.valueOf(customers.get(position).getRemark()));
        } else {
            ((TextView) view.findViewById(ViewIds.remark)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.remark)).setText("");
        }
        // The call button shows only for a mobile number that passes the check, so the call
        // listener is reachable only then.
        if (AppSyncTextUtils.check_empty_and_null(customers.get(position).getCustMobile())) {
            ((LinearLayoutCompat) view.findViewById(ViewIds.customerCallButton)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayoutCompat) view.findViewById(ViewIds.customerCallButton)).setVisibility(View.GONE);
        }
        // Tags are shown with a leading '#', e.g. tag name 'wholesale' displays as '#wholesale'.
        if (AppSyncTextUtils.check_empty_and_null(customers.get(position).getTag_name())) {
            ((TextView) view.findViewById(ViewIds.tag)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.tag)).setText("#" + customers.get(position).getTag_name());
        } else {
            ((TextView) view.findViewById(ViewIds.tag)).setVisibility(View.GONE);
        }
        ((Button) view.findViewById(ViewIds.selectAddress)).setVisibility(View.GONE);
        (AppSyncTextUtils.check_empty_and_null(customers.get(position).getImg_url())
                ? Glide.with(getAppContext()).load(customers.get(position).getImg_url())
                : Glide.with(getAppContext()).load(Integer.valueOf(R.drawable.shop_ico)))
                .placeholder(R.drawable.image_place_holder)
                .into((CircleImageView) view.findViewById(ViewIds.customerImage));
        // Both dates are handled in yyyy-MM-dd form, and the day count is added only on Android N
        // and later.
        if (AppSyncTextUtils.check_empty_and_null(customers.get(position).getLast_order_date())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The difference is made absolute, so a date three days ahead or three days behind
                // both read '(3 days before)', and zero reads '(Today)'.
                int days = Math.abs(AppSyncDaysTheory.differenceBetweenDays(
                        AppSyncCurrentDate.getDateTimeInFormat("yyyy-MM-dd"),
                        customers.get(position).getLast_order_date(),
                        "yyyy-MM-dd"
                ));
                if (days != 0) {
                    ((TextView) view.findViewById(ViewIds.lastOrderDate)).setText(
                            customers.get(position).getLast_order_date() + " (" + days + " days before)");
                } else if (days == 0) {
                    ((TextView) view.findViewById(ViewIds.lastOrderDate)).setText(
                            customers.get(position).getLast_order_date() + " (Today)");
                } else {
                    ((TextView) view.findViewById(ViewIds.lastOrderDate)).setText(
                            String.valueOf(customers.get(position).getLast_order_date()));
                }
            } else {
                ((TextView) view.findViewById(ViewIds.lastOrderDate)).setText(String.valueOf(customers.get(position).getLast_order_date()));
            }
            ((LinearLayoutCompat) view.findViewById(ViewIds.lastOrderDateRoot)).setVisibility(View.VISIBLE);
            // Customers who ordered today are marked and highlighted.
            if (customers.get(position).getLast_order_date().startsWith(AppSyncCurrentDate.getDateTimeInFormat("yyyy-MM-dd"))) {
                ((ImageView) view.findViewById(ViewIds.isRecentItem)).setVisibility(View.VISIBLE);
                // Only rows whose last order date starts with today's date get the marker and the
                // light green background.
                AppSyncBackkgroundTint.setBackgroundTint(R.color.light_green, view.findViewById(ViewIds.root), getAppContext());
                // Returning here skips the reset below, so only rows without an order today fall
                // through to hide the marker and restore white.
                return;
            }
        } else {
            ((LinearLayoutCompat) view.findViewById(ViewIds.lastOrderDateRoot)).setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(ViewIds.isRecentItem)).setVisibility(View.GONE);
        // This reset runs on every other bind. Without it, a recycled row that was highlighted
        // would keep the marker and the green tint.
        AppSyncBackkgroundTint.setBackgroundTint(R.color.White, view.findViewById(ViewIds.root), getAppContext());
    }

    @Override
    @NotNull
    public CustomerViewHolder onCreateViewHolder(
            @NotNull ViewGroup parent, int viewType
    ) {
        // Overwritten each time a holder is created, so all rows share the context of the most
        // recent parent.
        setAppContext(parent.getContext());
        return new CustomerViewHolder(
                LayoutInflater.from(getAppContext()).inflate(R.layout.single_customer, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }
}
