// Stand-in for the AppSync library's AppSyncPleaseWait: one static "please wait" dialog with a spinner.
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AppSyncPleaseWait {
    private static Dialog dialog;

    public static void showDialog(Context ctx, String text, boolean cancelable) {
        stopDialog(ctx);
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(48, 48, 48, 48);
        row.addView(new ProgressBar(ctx));
        TextView label = new TextView(ctx);
        label.setText(text);
        label.setPadding(48, 0, 0, 0);
        row.addView(label);
        dialog = new AlertDialog.Builder(ctx).setView(row).setCancelable(cancelable).create();
        dialog.show();
    }

    /** Dismisses the current wait dialog; does nothing if none is showing. */
    public static void stopDialog(Context ctx) {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException ignored) {
            // its window is already gone
        }
        dialog = null;
    }
}
