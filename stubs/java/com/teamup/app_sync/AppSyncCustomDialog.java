// Stand-in for the AppSync library's AppSyncCustomDialog: one static full-screen dialog showing a
// caller's layout; view2 holds the inflated layout.
package com.teamup.app_sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import androidx.core.content.ContextCompat;

public class AppSyncCustomDialog {
    public static View view2;
    private static Dialog dialog;

    public static void showDialog(Context ctx, int layoutRes, int backgroundColorRes, boolean cancelable) {
        stopPleaseWaitDialog(ctx);
        view2 = LayoutInflater.from(ctx).inflate(layoutRes, null);
        dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, backgroundColorRes)));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** Dismisses the dialog opened by showDialog (not the please-wait one). */
    public static void stopPleaseWaitDialog(Context ctx) {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (RuntimeException ignored) {
            // its window is already gone
        }
        dialog = null;
    }
}
