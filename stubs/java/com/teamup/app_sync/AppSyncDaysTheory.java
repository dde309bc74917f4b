// Stand-in for the AppSync library's AppSyncDaysTheory: whole days from date1 to date2.
package com.teamup.app_sync;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppSyncDaysTheory {
    /** (date2 - date1) in days, both read with format; 0 if either does not parse. */
    public static int differenceBetweenDays(String date1, String date2, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            long millis = sdf.parse(date2).getTime() - sdf.parse(date1).getTime();
            return (int) Math.round(millis / 86_400_000.0);
        } catch (ParseException e) {
            return 0;
        }
    }
}
