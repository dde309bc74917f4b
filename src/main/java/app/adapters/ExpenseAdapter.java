/*
 * Shows expense entries as RecyclerView rows, coloured by status, and offers edit actions only
 * while an entry's status begins with 'pending'. onCreateViewHolder stores the parent's context,
 * and onBindViewHolder fills texts, colours and visibility, then installs listeners keyed to the
 * row's position. The options menu stores the chosen expense in the ExpenseManagement companion,
 * because the delete dialog and AddNewExpense are given no expense directly.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewExpense;
import appsync.ai.kotlintemplate.Activities.ExpenseManagement;

import app.core.AppHelper;
import app.model.ExpenseDataItem;
import app.views.ViewIds;

import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncYesNoDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rappid.in.ots.R;

public final class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ExpenseViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists.
     */
    public Context appContext;
    /**
     * Stored as passed. getItemCount and the listeners index into it at tap time.
     */
    @NotNull
    private final ArrayList<ExpenseDataItem> expenses;

    public ExpenseAdapter(@NotNull ArrayList<ExpenseDataItem> expenses) {
        this.expenses = expenses;
    }

    public static final class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public ExpenseViewHolder(@NotNull View itemView) {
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
    public final ArrayList<ExpenseDataItem> getExpenses() {
        return expenses;
    }

    /**
     * Listeners capture the bound index, so they act on whatever item sits at that index when
     * tapped. Each bind replaces both listeners.
     */
    private void setClickListeners(View view, int index) {
        ((CardView) view.findViewById(ViewIds.options)).setOnClickListener(clicked -> {
            // Only pending expenses can be changed.
            if (!String.valueOf(expenses.get(index).getStatus()).startsWith("pending")) {
                // Non-pending entries, and those with no status, get no menu at all.
                return;
            }
            // The selection is stored before the menu is shown, so it is already in place for
            // delete and update, neither of which receives the expense itself.
            ExpenseManagement.Companion.setSelectedExpense(expenses.get(index));
            PopupMenu menu = new PopupMenu(getAppContext(), view.findViewById(ViewIds.options));
            menu.inflate(R.menu.option_menu_for_expense);
            // View receipt is enabled only when the image URL passes the check. The receipt link
            // in the row is hidden under the same test during binding.
            if (AppSyncTextUtils.check_empty_and_null(expenses.get(index).getImgUrl())) {
                menu.getMenu().findItem(R.id.op_view_receipt).setEnabled(true);
            } else {
                menu.getMenu().findItem(R.id.op_view_receipt).setEnabled(false);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(@Nullable MenuItem item) {
                    if (item == null) {
                        return false;
                    }
                    int itemId = item.getItemId();
                    if (itemId == R.id.op_delete) {
                        AppSyncYesNoDialog.showDialog(
                                getAppContext(),
                                "Are you sure you want to delete this expense entry?",
                                "delete_expense"
                        );
                    } else if (itemId == R.id.op_update) {
                        AddNewExpense.Companion.setEditMode(true);
                        AppHelper.INSTANCE.navigateTo(getAppContext(), AddNewExpense.class);
                    } else if (itemId == R.id.op_view_receipt) {
                        AppSyncImageDialog.show(getAppContext(), expenses.get(index).getImgUrl());
                    } else {
                        // Unrecognised items are reported as unhandled.
                        return false;
                    }
                    return true;
                }
            });
            menu.show();
        });
        ((TextView) view.findViewById(ViewIds.receipt)).setOnClickListener(clicked ->
                AppSyncImageDialog.show(getAppContext(), expenses.get(index).getImgUrl()));
    }

    @Override
    public void onBindViewHolder(@NotNull ExpenseViewHolder holder, int position) {
        View view = holder.itemView;
        setClickListeners(view, position);
        ((TextView) view.findViewById(ViewIds.title)).setText(String.valueOf(expenses.get(position).getExpenseTypeTitle()));
        ((TextView) view.findViewById(ViewIds.date)).setText(String.valueOf(expenses.get(position).getDate()));
        ((TextView) view.findViewById(ViewIds.price)).setText("\u20b9" + expenses.get(position).getAmount() + "/-");
        // A null status displays as the text 'null'. Any other status is upper-cased with
        // Locale.ROOT, so the result does not depend on the device language.
        String status = expenses.get(position).getStatus();
        ((TextView) view.findViewById(ViewIds.status)).setText(
                String.valueOf(status != null ? status.toUpperCase(Locale.ROOT) : null));
        Resources resources = getAppContext().getResources();
        int color;
        // Uses exact matches: 'pending' is orange, 'approved' is green, and anything else, such as
        // 'rejected' or null, is red.
        if ("pending".equals(expenses.get(position).getStatus())) {
            color = R.color.orange;
        } else if ("approved".equals(expenses.get(position).getStatus())) {
            color = R.color.Green_Apple;
        } else {
            color = R.color.red;
        }
        ((TextView) view.findViewById(ViewIds.status)).setTextColor(resources.getColor(color));
        // The same colour id tints the price background, so the status text and the price badge
        // always match.
        AppSyncBackkgroundTint.setBackgroundTint(color, view.findViewById(ViewIds.price), getAppContext());
        // Remark and receipt visibility are set both ways on every bind, because recycled rows
        // keep their previous state.
        if (AppSyncTextUtils.check_empty_and_null(expenses.get(position).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remark)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.remark)).setText(String.valueOf(expenses.get(position).getRemark()));
        } else {
            ((TextView) view.findViewById(ViewIds.remark)).setVisibility(View.GONE);
        }
        if (AppSyncTextUtils.check_empty_and_null(expenses.get(position).getImgUrl())) {
            ((TextView) view.findViewById(ViewIds.receipt)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(ViewIds.receipt)).setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public ExpenseViewHolder onCreateViewHolder(
            @NotNull ViewGroup parent, int viewType
    ) {
        // Overwrites the shared context each time a holder is created.
        setAppContext(parent.getContext());
        return new ExpenseViewHolder(
                LayoutInflater.from(getAppContext()).inflate(R.layout.single_expense, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return expenses.size();
    }
}
