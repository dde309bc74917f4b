// Stand-in for the AppSync library's AppSyncFeedbackGmail: opens an e-mail compose screen.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncFeedbackGmail {
    public static void takeFeedback(Context ctx, String subject, String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        ctx.startActivity(intent);
    }
}
