/*
 * Static helpers. parseDate and splitStringToArrayList both reject blank text through isEmpty
 * first, and DateTimeUtils relies on parseDate returning null for unknown forms.
 */
package com.melbebex.wyy_ov.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers: empty checks, null to "", phone number check, date parsing and splitting.
 */
public class StringUtils {
    /** Date forms the servers send, tried in this order. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // The text is trimmed first, so surrounding blanks are allowed; after the leading 1, the
        // second digit must be 3 to 9, followed by exactly nine more digits.
        return text != null && text.trim().matches("^1[3-9]\\d{9}$");
    }

    /** Parses a server date; null when the text is in none of the known forms. */
    public static Date parseDate(String text) {
        if (isEmpty(text)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            // A new formatter is made for each pattern on each call, because SimpleDateFormat
            // keeps state.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over into the next year.
            format.setLenient(false);
            try {
                // parse reads from the start and ignores trailing text, so the order matters. A
                // longer form must come before its prefix, or "2018-03-05 14:07:31" would match
                // yyyy-MM-dd and lose its time; trailing fractions such as ".25" are dropped.
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** Splits text on the separator, leaving out empty parts. */
    public static ArrayList<String> splitStringToArrayList(String text, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        if (isEmpty(text)) {
            return parts;
        }
        // The separator is quoted, so "." or "|" split literally instead of acting as regex; "a,
        // ,b" split on "," gives [a, b].
        for (String part : Arrays.asList(text.split(java.util.regex.Pattern.quote(separator)))) {
            if (part.trim().length() > 0) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
