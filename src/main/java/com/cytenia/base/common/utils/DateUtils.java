package com.cytenia.base.common.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** yyyy-MM-dd */
    public static String getDateStringOfYearMonthDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** 两个时间之间相隔的自然日天数 */
    public static int getSameGroupDay(long fromMillis, long toMillis) {
        return (int) ChronoUnit.DAYS.between(localDate(fromMillis), localDate(toMillis));
    }

    private static LocalDate localDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
