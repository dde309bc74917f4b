// Stand-in for the AppSync library's AppSyncCall: opens the dialer with a number.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncCall {
    public static void call(Context ctx, String phoneNumber) {
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
