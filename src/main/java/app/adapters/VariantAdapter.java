/*
 * Shows product variants as cards of title and price. A tap copies the chosen variant's price and
 * title into the input fields of the quantity dialog view held in AddNewOrder.Companion. That
 * dialog view must exist before any card is tapped, since the handler looks up its fields
 * directly. The context kept in appContext is set in onCreateViewHolder, but the click path does
 * not read it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.AddNewOrder;
import appsync.ai.kotlintemplate.Reqs.ProductVariantsResponseItem;

import ids.ViewIds;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import rappid.in.ots.R;

public final class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantViewHolder> {
    @NotNull
    private final ArrayList<ProductVariantsResponseItem> variants;
    public Context appContext;

    public VariantAdapter(@NotNull ArrayList<ProductVariantsResponseItem> list) {
        super();
        this.variants = list;
    }

    /**
     * The listener captures the bound position, and every rebind replaces it, so the index follows
     * the row's current variant.
     */
    private final void bindVariantClick(View view, int position) {
        ((CardView) view.findViewById(ViewIds.variantCard)).setOnClickListener(v -> onVariantClicked(this, position, v));
    }

    /**
     * Overwrites both fields on each tap, so the last tapped variant wins; String.valueOf turns a
     * null price or title into the text "null".
     */
    private static final void onVariantClicked(VariantAdapter variantAdapter, int position, View view) {
        AddNewOrder.Companion companion = AddNewOrder.Companion;
        ((EditText) companion.getQuantityDialogView().findViewById(ViewIds.priceInput)).setText(String.valueOf(variantAdapter.variants.get(position).getVariantPrice()));
        ((EditText) companion.getQuantityDialogView().findViewById(ViewIds.variantTitleInput)).setText(String.valueOf(variantAdapter.variants.get(position).getVariantTitle()));
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    @Override
    public void onBindViewHolder(@NotNull VariantViewHolder variantViewHolder, int position) {
        // The title gets a trailing ": " and the price a trailing "/-", so title Large with price
        // 120 reads "Large: " and "120/-".
        View view = variantViewHolder.itemView;
        bindVariantClick(view, position);
        ((TextView) view.findViewById(ViewIds.variantTitleText)).setText(this.variants.get(position).getVariantTitle() + ": ");
        ((TextView) view.findViewById(ViewIds.variantPriceText)).setText(this.variants.get(position).getVariantPrice() + "/-");
    }

    @Override
    @NotNull
    public VariantViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_variant, viewGroup, false);
        return new VariantViewHolder(inflate);
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    @Override
    public int getItemCount() {
        return this.variants.size();
    }

    public static final class VariantViewHolder extends RecyclerView.ViewHolder {
        public VariantViewHolder(@NotNull View view) {
            super(view);
        }
    }
}
