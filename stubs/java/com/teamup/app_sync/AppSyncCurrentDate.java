// Stand-in for the AppSync library's AppSyncCurrentDate: the current time in a given pattern.
package com.teamup.app_sync;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSyncCurrentDate {
    public static String getDateTimeInFormat(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
