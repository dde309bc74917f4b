// Stand-in for the AppSync library's AppSyncBackkgroundTint: tints a view's background with a colour
// resource.
package com.teamup.app_sync;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import androidx.core.content.ContextCompat;

public class AppSyncBackkgroundTint {
    public static void setBackgroundTint(int colorRes, View view, Context ctx) {
        view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, colorRes)));
    }
}
