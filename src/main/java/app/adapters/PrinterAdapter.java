/*
 * Lists Bluetooth printers from PrintersReq entries and connects to the one the user taps. A tap
 * shows that row's progress bar and starts a new thread that calls connect() on the entry's
 * printer. The result is posted back to the main looper, where the bottom sheet is dismissed on
 * success, or the bar is hidden and a toast shown on failure. A printer that connected is stored
 * in PrinterState. appContext is set when a holder is created, and the dismiss and toast calls use
 * it.
 */
package app.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import appsync.ai.kotlintemplate.Reqs.PrintersReq;

import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncToast;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import p0.ViewIds;

import rappid.in.ots.R;

import app.core.AppHelper;
import app.core.PrinterState;

public final class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.PrinterViewHolder> {
    @NotNull
    private final ArrayList<PrintersReq> printers;
    public Context appContext;

    public static final class PrinterViewHolder extends RecyclerView.ViewHolder {
        public PrinterViewHolder(@NotNull View view) {
            super(view);
        }
    }

    public PrinterAdapter(@NotNull ArrayList<PrintersReq> printers) {
        this.printers = printers;
    }

    /**
     * Set on every bind, so a tap on a recycled row targets the position that row currently shows.
     */
    private final void setupClickListener(View view, int position) {
        ((LinearLayoutCompat) view.findViewById(ViewIds.itemLayout)).setOnClickListener(clicked -> {
            startConnect(view, this, position, clicked);
        });
    }

    /**
     * The progress bar is shown first, and connect() runs on a background thread, so a slow
     * printer leaves the screen and the bar moving.
     */
    private static final void startConnect(View view, PrinterAdapter printerAdapter, int position, View clicked) {
        ((ProgressBar) view.findViewById(ViewIds.progressBar)).setVisibility(View.VISIBLE);
        // A new Thread is started per tap; the row view and position are captured so the posted
        // callbacks can update this row's progress bar later.
        new Thread(() -> connectPrinter(printerAdapter, position, view)).start();
    }

    /**
     * The printer is recorded as selected only after connect() returns without throwing. On
     * failure the bar is hidden and a toast is shown. On success the bar is left visible and the
     * sheet is dismissed. Both are done back on the main thread.
     */
    private static final void connectPrinter(PrinterAdapter printerAdapter, int position, View view) {
        try {
            // connect() blocks this worker thread; an Exception thrown here or while recording the
            // selection is handled by the catch below.
            printerAdapter.printers.get(position).getPrinter().connect();
            PrinterState.setSelectedBluetoothPrinter(printerAdapter.printers.get(position).getPrinter());
            // The dismiss is posted to the main-looper Handler because dialog and view work must
            // run on the UI thread, not on the worker.
            new Handler(Looper.getMainLooper()).post(() -> AppSyncBottomSheetDialog.dismiss(printerAdapter.getAppContext()));
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                ((ProgressBar) view.findViewById(ViewIds.progressBar)).setVisibility(View.GONE);
                // The error is logged before the toast, under a tag built from a fixed prefix, the
                // adapter's class name and AppHelper.getCallerLineNumber().
                Log.wtf("Hulk-" + printerAdapter.getClass().getName() + "-" + AppHelper.getCallerLineNumber(), "Err : " + e);
                AppSyncToast.showToast(printerAdapter.getAppContext(), "Failed to connect");
            });
        }
    }

    @Override
    @NotNull
    public PrinterViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Each created holder overwrites appContext with its parent's context; the worker's posted
        // callbacks read it later through getAppContext.
        setAppContext(context);
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.single_printer, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(appContext).inflate…e_printer, parent, false)");
        return new PrinterViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.printers.size();
    }

    @Override
    public void onBindViewHolder(@NotNull PrinterViewHolder printerViewHolder, int position) {
        View view = printerViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // Only the name and address are bound; the printer object itself is read from the list
        // again when the row is tapped.
        setupClickListener(view, position);
        ((TextView) view.findViewById(ViewIds.printerNameTxt)).setText(String.valueOf(this.printers.get(position).getPrinter_name()));
        ((TextView) view.findViewById(ViewIds.addressTxt)).setText(String.valueOf(this.printers.get(position).getAddress()));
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
