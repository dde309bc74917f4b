// Stand-in for the AppSync library's AppSyncImageDialog: a dialog showing the image at a URL.
package com.teamup.app_sync;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class AppSyncImageDialog {
    public static void show(Context ctx, String imageUrl) {
        ImageView image = new ImageView(ctx);
        image.setAdjustViewBounds(true);
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A set size: the dialog wraps its content, so an image that matched it would stay 0x0 and never load.
        int side = (int) (300 * ctx.getResources().getDisplayMetrics().density);
        dialog.setContentView(image, new ViewGroup.LayoutParams(side, side));
        Glide.with(ctx).load(imageUrl).into(image);
        dialog.show();
    }
}
