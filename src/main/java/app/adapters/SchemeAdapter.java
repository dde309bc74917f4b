/*
 * Lists the schemes for one product, showing each scheme's title, product quantity and scheme
 * quantity, and turns a tap into a search filter stored in Products.Companion. ProductAdapter's
 * schemes dialog fills the list from outside. The context stored in onCreateViewHolder must be an
 * Activity, because a tap closes it.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Activities.Products;

import app.core.AppHelper;
import ids.ViewIds;
import app.model.SchemesResponseItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import rappid.in.ots.R;

public final class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.SchemeViewHolder> {
    @NotNull
    private final ArrayList<SchemesResponseItem> schemes;
    /**
     * Set from the parent's context in onCreateViewHolder, and null until then.
     */
    public Context appContext;

    public SchemeAdapter(@NotNull ArrayList<SchemesResponseItem> list) {
        super();
        this.schemes = list;
    }

    /**
     * The listener captures this bind's position and is replaced on each rebind.
     */
    private final void bindSchemeClick(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(v -> onSchemeClicked(this, position, v));
    }

    /**
     * Stores the tapped scheme as the default filter and sets the loading and search flags before
     * finishing the hosting Activity with a fade. The loading flag is set once more after the
     * transition call.
     */
    private static final void onSchemeClicked(SchemeAdapter schemeAdapter, int position, View view) {
        Products.Companion companion = Products.Companion;
        companion.setDefaultFilter(schemeAdapter.schemes.get(position));
        companion.setLoadingFlag(true);
        companion.setSearchActive(true);
        ((Activity) schemeAdapter.getAppContext()).finish();
        AppHelper.overrideFadeTransition(schemeAdapter.getAppContext());
        companion.setLoadingFlag(true);
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    @Override
    public void onBindViewHolder(@NotNull SchemeViewHolder schemeViewHolder, int position) {
        // Each field passes through String.valueOf, so a null value shows as the text "null".
        View view = schemeViewHolder.itemView;
        bindSchemeClick(view, position);
        ((TextView) view.findViewById(ViewIds.schemeTitleText)).setText(String.valueOf(this.schemes.get(position).getSchemeTitle()));
        ((TextView) view.findViewById(ViewIds.productQuantityText)).setText(String.valueOf(this.schemes.get(position).getProductQuantity()));
        ((TextView) view.findViewById(ViewIds.schemeQuantityText)).setText(String.valueOf(this.schemes.get(position).getSchemeQuantity()));
    }

    @Override
    @NotNull
    public SchemeViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_scheme, viewGroup, false);
        return new SchemeViewHolder(inflate);
    }

    public final void setAppContext(@NotNull Context context) {
        this.appContext = context;
    }

    @Override
    public int getItemCount() {
        return this.schemes.size();
    }

    public static final class SchemeViewHolder extends RecyclerView.ViewHolder {
        public SchemeViewHolder(@NotNull View view) {
            super(view);
        }
    }
}
