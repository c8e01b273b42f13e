/*
 * Date helpers working in the device's default time zone: a yyyy-MM-dd string, and the count of
 * calendar days between two instants.
 */
package com.cytenia.base.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** yyyy-MM-dd */
    public static String getDateStringOfYearMonthDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** 两个时间之间相隔的自然日天数 */
    public static int getSameGroupDay(long fromMillis, long toMillis) {
        // Both times are cut to local midnight and the gap is rounded, so a 23- or 25-hour day
        // across a clock change still counts as one; for example, 23:30 and 00:10 the next day
        // give 1.
        return (int) Math.round((double) (startOfDay(toMillis) - startOfDay(fromMillis)) / DAY_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
