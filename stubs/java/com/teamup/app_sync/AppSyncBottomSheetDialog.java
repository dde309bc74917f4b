// Stand-in for the AppSync library's AppSyncBottomSheetDialog: one static material bottom sheet
// showing a caller's layout; view2 holds the inflated layout.
package com.teamup.app_sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AppSyncBottomSheetDialog {
    public static View view2;
    private static BottomSheetDialog dialog;

    public static void showSquared(Context ctx, int layoutRes, boolean cancelable) {
        dismiss(ctx);
        view2 = LayoutInflater.from(ctx).inflate(layoutRes, null);
        dialog = new BottomSheetDialog(ctx);
        dialog.setContentView(view2);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Context ctx) {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (RuntimeException ignored) {
            // its window is already gone
        }
        dialog = null;
    }
}
