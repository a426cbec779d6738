// Stand-in for the logging library com.logging.core.LogPrinter, which is not served here: writes
// to android.util.Log under one tag, and only while logging is on (init turns it on or off; it is
// on until then).
package com.logging.core;

import android.util.Log;

public final class LogPrinter {

    private static volatile boolean enabled = true;
    private static volatile String tag = "LogPrinter";

    private LogPrinter() {
    }

    /** Turns logging on or off and sets the tag the lines go under. */
    public static void init(boolean enabled, String tag) {
        LogPrinter.enabled = enabled;
        LogPrinter.tag = tag;
    }

    public static void debug(Object message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(Object message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(Throwable throwable) {
        if (enabled) {
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
