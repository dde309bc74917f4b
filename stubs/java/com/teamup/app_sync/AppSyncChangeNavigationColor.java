// Stand-in for the AppSync library's AppSyncChangeNavigationColor: a white navigation bar with dark
// buttons.
package com.teamup.app_sync;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class AppSyncChangeNavigationColor {
    public static void change(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
