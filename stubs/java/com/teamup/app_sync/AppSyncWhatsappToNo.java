// Stand-in for the AppSync library's AppSyncWhatsappToNo: opens a WhatsApp chat with a number and a
// prefilled message.
package com.teamup.app_sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSyncWhatsappToNo {
    public static void sendToNo(Context ctx, String number, String message) {
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Uri.encode(number) + "&text=" + Uri.encode(message));
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
