/*
 * Both formatters parse the text with StringUtils.parseDate, which tries several server forms, and
 * print the parsed date in the given pattern; null input gives an empty string rather than null.
 */
package com.melbebex.wyy_ov.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows server date texts in a fixed form; a text that is no known date is shown as it came.
 */
public class DateTimeUtils {

    /** "2018-03-05T14:07:31" gives "2018-03-05 14:07". */
    public static String formatDateToMinutes(String dateText) {
        return format(dateText, "yyyy-MM-dd HH:mm");
    }

    /** "2018-03-05T14:07:31.25" gives "2018-03-05 14:07:31". */
    public static String formatDateToSeconds(String dateText) {
        return format(dateText, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String dateText, String pattern) {
        Date date = StringUtils.parseDate(dateText);
        if (date == null) {
            return StringUtils.nullToEmpty(dateText);
        }
        // A new SimpleDateFormat is made on each call because instances of that class keep state
        // and must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
