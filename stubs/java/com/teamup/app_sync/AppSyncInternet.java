// Stand-in for the AppSync library's AppSyncInternet: is there a connected network?
package com.teamup.app_sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppSyncInternet {
    public static boolean isConnectionAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
