/*
 * Returns epoch seconds as decimal strings, dropping milliseconds by integer division.
 */
package com.brivovex.sdk.union.util;

import java.util.Calendar;

public class Time {

    /**
     * Now, in seconds.
     */
    public static String unixTime() {
        // Integer division truncates, so 5999 ms gives "5".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Today's 00:00 in the local zone, in seconds.
     */
    public static String getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is zeroed rather than HOUR, so afternoon times also go back to midnight
        // instead of noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000L);
    }
}
