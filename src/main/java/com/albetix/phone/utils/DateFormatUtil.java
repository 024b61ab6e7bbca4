package com.albetix.phone.utils;

import java.util.Locale;

public class DateFormatUtil {

    /**
     * Seconds as a clock: "mm:ss", or "HH:mm:ss" from an hour on.
     */
    public static String formatVideoTime(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }
}
