/*
 * Doubles and floats go through DecimalFormat with the pattern 0.00, while text goes through
 * BigDecimal, so no binary rounding happens before the half-up step.
 */
package com.melbebex.wyy_ov.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Money amounts with two decimals, e.g. 12.5 gives "12.50".
 */
public class NumberFormatUtils {

    public static String formatDoubleTwoDecimals(double value) {
        // DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator. For example, 0.125 gives 0.12 here, while parseToTwoDecimals on "0.125" gives
        // 0.13.
        return new DecimalFormat("0.00").format(value);
    }

    /** Text that is no number (null, "") gives "0.00". */
    public static String formatDoubleTwoDecimals(String value) {
        return parseToTwoDecimals(value);
    }

    public static String formatFloatTwoDecimals(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** Parses the text and shows it rounded half up to two decimals; "0.00" when it is no number. */
    public static String parseToTwoDecimals(String value) {
        try {
            // null throws a NullPointerException and bad text a NumberFormatException; both are
            // RuntimeExceptions, so both give "0.00".
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }
}
