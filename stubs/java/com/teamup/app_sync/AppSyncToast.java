// Stand-in for the AppSync library's AppSyncToast: short toasts and titled pop-up messages.
package com.teamup.app_sync;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class AppSyncToast {
    public static final int ERROR_DANGER = 1;
    public static final int SHORT = Toast.LENGTH_SHORT;

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    /** Title and message in one toast; ERROR_DANGER gives it a red background. */
    public static void showPopup(Context ctx, String title, String message, int modalType, int duration) {
        TextView text = new TextView(ctx);
        text.setText(title + "\n" + message);
        text.setTextColor(Color.WHITE);
        text.setPadding(40, 24, 40, 24);
        text.setBackgroundColor(modalType == ERROR_DANGER ? 0xFFD32F2F : 0xFF323232);
        Toast toast = new Toast(ctx);
        toast.setView(text);
        toast.setDuration(duration);
        toast.show();
    }
}
