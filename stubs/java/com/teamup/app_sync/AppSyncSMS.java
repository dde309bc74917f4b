// Stand-in for the AppSync library's AppSyncSMS: opens the SMS composer.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncSMS {
    public static void sms(Context ctx, String number, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", message);
        ctx.startActivity(intent);
    }
}
