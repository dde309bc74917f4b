// Stand-in for the AppSync library's AppSyncYesNoDialog: a Yes/No question whose answer goes to the
// context, which implements dialogSayings: Yes -> greenSignal(code), No -> redSignal(code).
package com.teamup.app_sync;

import android.app.AlertDialog;
import android.content.Context;

public class AppSyncYesNoDialog {
    public interface dialogSayings {
        void greenSignal();

        void redSignal();

        void greenSignal(String requestCode);

        void redSignal(String requestCode);
    }

    public static void showDialog(Context ctx, String title, String requestCode) {
        new AlertDialog.Builder(ctx)
                .setMessage(title)
                .setCancelable(false)
                .setPositiveButton("Yes", (d, which) -> ((dialogSayings) ctx).greenSignal(requestCode))
                .setNegativeButton("No", (d, which) -> ((dialogSayings) ctx).redSignal(requestCode))
                .show();
    }
}
