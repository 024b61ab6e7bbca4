package com.albetix.phone.utils;

import java.util.Locale;

public class StringUtil {

    /**
     * A compact count: below 1,000 as it is, then in thousands ("1.2K") or millions ("3M"), cut to one
     * decimal; text that is no whole number stays as it is.
     */
    public static String formatLikeNumber(String num) {
        long n;
        try {
            n = Long.parseLong(num);
        } catch (NumberFormatException e) {
            return num;
        }
        if (n < 1000) return String.valueOf(n);
        boolean millions = n >= 1000000;
        String s = String.format(Locale.ENGLISH, "%.1f", Math.floor(n / (millions ? 100000d : 100d)) / 10d);
        return (s.endsWith(".0") ? s.substring(0, s.length() - 2) : s) + (millions ? "M" : "K");
    }
}
