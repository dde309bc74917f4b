/*
 * Shows a list of products as rows with stock, price, unit conversion, remark, MRP and an image,
 * and turns row taps into choices stored in Products.Companion. onCreateViewHolder stores the
 * parent's context in appContext, and every later step reads it through getAppContext: tinting,
 * Glide, dialogs and finishing the screen. For the click paths to work, that context must be an
 * Activity that is also a LifecycleOwner. Tapping the image opens an image dialog, and tapping the
 * row picks the product. Tapping the schemes button opens a dialog whose own SchemeAdapter is
 * filled from SchemeRepository when the schemes arrive.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.Products;
import appsync.ai.kotlintemplate.Reqs.SchemesResponse;

import app.core.AppHelper;
import ids.ViewIds;
import app.model.ProductsResponseItem;
import app.model.SchemesResponseItem;
import app.repository.SchemeRepository;

import com.bumptech.glide.Glide;
import com.teamup.app_sync.AppSyncBackkgroundTint;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncImageDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import rappid.in.ots.R;

public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    @NotNull
    private final ArrayList<ProductsResponseItem> products;
    /**
     * Set from the parent view's context each time a view holder is created, and null until the
     * first onCreateViewHolder call.
     */
    public Context appContext;

    public ProductAdapter(@NotNull ArrayList<ProductsResponseItem> list) {
        super();
        this.products = list;
    }

    /**
     * Sets all three click listeners again on every bind, and each lambda captures the position
     * passed to this bind, so a recycled row acts on the index it currently shows.
     */
    private final void bindItemClicks(View view, int position) {
        ((ImageView) view.findViewById(ViewIds.productImage)).setOnClickListener(v -> showProductImage(this, position, v));
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(v -> selectProduct(this, position, v));
        ((TextView) view.findViewById(ViewIds.schemesButton)).setOnClickListener(v -> selectProductForSchemes(this, position, view, v));
    }

    /**
     * Opens the image dialog only when AppSyncTextUtils.check_empty_and_null accepts the product's
     * image URL; otherwise the tap does nothing.
     */
    private static final void showProductImage(ProductAdapter productAdapter, int position, View view) {
        if (AppSyncTextUtils.check_empty_and_null(productAdapter.products.get(position).getImgUrl())) {
            AppSyncImageDialog.show(productAdapter.getAppContext(), productAdapter.products.get(position).getImgUrl());
        }
    }

    /**
     * Records the tapped product as the default in every mode, but only in products mode sets the
     * loading flag, closes the current screen and applies the fade transition, in that order.
     */
    private static final void selectProduct(ProductAdapter productAdapter, int position, View view) {
        Products.Companion companion = Products.Companion;
        companion.setDefaultProduct(productAdapter.products.get(position));
        if (companion.isProductsMode()) {
            companion.setLoadingFlag(true);
            ((Activity) productAdapter.getAppContext()).finish();
            AppHelper.overrideFadeTransition(productAdapter.getAppContext());
        }
    }

    /**
     * The default product is set before the dialog opens, for the same position.
     */
    private static final void selectProductForSchemes(ProductAdapter productAdapter, int position, View view, View clicked) {
        Products.Companion companion = Products.Companion;
        companion.setDefaultProduct(productAdapter.products.get(position));
        productAdapter.showSchemesDialog(position, view);
    }

    // Alternates the row background colour
    private final void tintItemBackground(RecyclerView.ViewHolder viewHolder, int position) {
        // Even positions get light_white and odd ones whiite, so rows 0, 1 and 2 are tinted
        // light_white, whiite, light_white.
        AppSyncBackkgroundTint.setBackgroundTint(position % 2 == 0 ? R.color.light_white : R.color.whiite, viewHolder.itemView.findViewById(ViewIds.itemLayout), getAppContext());
    }

    /**
     * Builds a fresh dialog on each tap. It reads the dialog view from AppSyncCustomDialog.view2
     * right after showDialog and attaches a new empty list and SchemeAdapter to its RecyclerView.
     * It then shows a wait dialog and requests schemes for the product's item id as text, so 42 is
     * sent as "42".
     */
    private final void showSchemesDialog(int position, View view) {
        AppSyncCustomDialog.showDialog(getAppContext(), R.layout.dialog_schemes, R.color.BlackTransparent, true);
        View dialogView = AppSyncCustomDialog.view2;
        ((ImageView) dialogView.findViewById(ViewIds.closeButton)).setOnClickListener(v -> closeSchemesDialog(this, v));
        ArrayList<SchemesResponseItem> schemes = new ArrayList<>();
        SchemeAdapter schemeAdapter = new SchemeAdapter(schemes);
        RecyclerView schemesView = dialogView.findViewById(ViewIds.schemesList);
        schemesView.setLayoutManager(new LinearLayoutManager(getAppContext()));
        schemesView.setAdapter(schemeAdapter);
        AppSyncPleaseWait.showDialog(getAppContext(), "loading..", true);
        SchemeRepository repository = SchemeRepository.INSTANCE;
        repository.fetchSchemes(getAppContext(), String.valueOf(this.products.get(position).getItemId()));
        // The previous dialog's observer goes, so only this dialog's list is filled.
        repository.getSchemesData().removeObservers((LifecycleOwner) getAppContext());
        // The callback receives this call's list and adapter, so results land only in the dialog
        // just opened.
        repository.getSchemesData().observe((LifecycleOwner) getAppContext(), response -> onSchemesLoaded(this, schemes, schemeAdapter, response));
    }

    private static final void closeSchemesDialog(ProductAdapter productAdapter, View view) {
        AppSyncCustomDialog.stopPleaseWaitDialog(productAdapter.getAppContext());
    }

    /**
     * A null response is ignored and the wait dialog stays up. Any other response closes the wait
     * dialog and clears the list. A true status refills the list from schemesAppResponse with null
     * entries dropped. A false or null status shows the message as a toast and leaves the list
     * empty. Either way, the adapter is notified.
     */
    private static final void onSchemesLoaded(ProductAdapter productAdapter, ArrayList<SchemesResponseItem> schemes, SchemeAdapter adapter, SchemesResponse schemesResponse) {
        if (schemesResponse != null) {
            AppSyncPleaseWait.stopDialog(productAdapter.getAppContext());
            schemes.clear();
            if (Boolean.TRUE.equals(schemesResponse.getStatus())) {
                List<SchemesResponseItem> schemesAppResponse = schemesResponse.getSchemesAppResponse();
                // A successful response without a scheme list throws NullPointerException here.
                Objects.requireNonNull(schemesAppResponse);
                schemes.addAll(CollectionsKt.filterNotNull(schemesAppResponse));
            } else {
                AppSyncToast.showToast(productAdapter.getAppContext(), "" + schemesResponse.getMessage());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    @Override
    public void onBindViewHolder(@NotNull ProductViewHolder productViewHolder, int position) {
        Double stock;
        View view = productViewHolder.itemView;
        tintItemBackground(productViewHolder, position);
        bindItemClicks(view, position);
        Object[] args = new Object[1];
        // Stock arrives as a string, and a non-numeric value makes parseDouble throw.
        String currStock = this.products.get(position).getCurrStock();
        if (currStock != null) {
            stock = Double.parseDouble(currStock);
        } else {
            stock = null;
        }
        args[0] = stock;

        // With %.2f, "12.5" becomes "12.50" and a null stock prints "null"; the primary unit
        // follows after a space, for example "12.50 kg".
        String stockText = String.format("%.2f", Arrays.copyOf(args, args.length));
        ((TextView) view.findViewById(ViewIds.stockText)).setText(stockText + " " + this.products.get(position).getPrimaryUnit());
        ((TextView) view.findViewById(ViewIds.productNameText)).setText(String.valueOf(this.products.get(position).getProductName()));
        ((TextView) view.findViewById(ViewIds.priceText)).setText("₹" + this.products.get(position).getPrice() + "/-");
        // Glide shows the placeholder drawable until the image loads, covering the recycled row's
        // previous image.
        Glide.with(getAppContext()).load(this.products.get(position).getImgUrl()).placeholder(R.drawable.image_place_holder).into((ImageView) view.findViewById(ViewIds.productImage));
        // The remark and conversion views are shown or hidden on every bind, so a recycled row
        // never keeps them visible for a product without one.
        if (AppSyncTextUtils.check_empty_and_null(this.products.get(position).getRemark())) {
            ((TextView) view.findViewById(ViewIds.remarkText)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.remarkText)).setText(String.valueOf(this.products.get(position).getRemark()));
        } else {
            ((TextView) view.findViewById(ViewIds.remarkText)).setVisibility(View.GONE);
        }
        // A primary unit box, secondary quantity 12 and secondary unit pcs give "1 box = 12 pcs".
        if (AppSyncTextUtils.check_empty_and_null(this.products.get(position).getSecondaryUnit())) {
            ((TextView) view.findViewById(ViewIds.unitConversionText)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.unitConversionText)).setText("1 " + this.products.get(position).getPrimaryUnit() + " = " + this.products.get(position).getSecondaryQty() + " " + this.products.get(position).getSecondaryUnit());
        } else {
            ((TextView) view.findViewById(ViewIds.unitConversionText)).setVisibility(View.GONE);
        }
        // Only the exact string "0" hides the button; any other count, such as "3", shows "Schemes
        // (3)".
        if (this.products.get(position).getTotalSchemes().equals("0")) {
            ((TextView) view.findViewById(ViewIds.schemesButton)).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(ViewIds.schemesButton)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.schemesButton)).setText("Schemes (" + this.products.get(position).getTotalSchemes() + ")");
        }
        // The MRP view is handled last, so this early return skips nothing; an absent display
        // price hides and empties it.
        if (!AppSyncTextUtils.check_empty_and_null(this.products.get(position).getDisplayPrice())) {
            ((TextView) view.findViewById(ViewIds.mrpText)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.mrpText)).setText("");
            return;
        }
        ((TextView) view.findViewById(ViewIds.mrpText)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(ViewIds.mrpText)).setText("Mrp: " + this.products.get(position).getDisplayPrice() + "/-");
    }

    @Override
    @NotNull
    public ProductViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // Each holder creation refreshes the stored context, so it holds the parent RecyclerView's
        // context.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_product, viewGroup, false);
        return new ProductViewHolder(inflate);
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(@NotNull View view) {
            super(view);
        }
    }
}
