package com.obvovik.smartui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's time zone.
     */
    public static String formatData(long millis) {
        return formatData(millis, DEFAULT_PATTERN);
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the device's time zone.
     */
    public static String formatData(long millis, String pattern) {
        // A new format is built on every call, as SimpleDateFormat is not thread-safe. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
