// Stand-in for the AppSync library's AppSyncTextUtils: "has text" checks (true means usable text).
package com.teamup.app_sync;

import android.content.Context;

public class AppSyncTextUtils {
    /** True when the text is non-empty. */
    public static boolean check_empty(String text) {
        return text != null && !text.isEmpty();
    }

    /** True when the text is non-empty and not the word "null". */
    public static boolean check_empty_and_null(String text) {
        return check_empty(text) && !text.equalsIgnoreCase("null");
    }

    /** Same check; on failure shows message as a toast. */
    public static boolean check_empty_and_null(String text, Context ctx, String message) {
        if (check_empty_and_null(text)) return true;
        AppSyncToast.showToast(ctx, message);
        return false;
    }
}
