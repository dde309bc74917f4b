// Stand-in for the AppSync library's AppSyncPermissions: requests runtime permissions.
package com.teamup.app_sync;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;

public class AppSyncPermissions {
    public static void askPermissions(Context ctx, String[] permissions) {
        ActivityCompat.requestPermissions((Activity) ctx, permissions, 131);
    }
}
