// Stand-in for the AppSync library's AppSyncSimpleTextShare: a plain-text share chooser.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;

public class AppSyncSimpleTextShare {
    public static void share(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
