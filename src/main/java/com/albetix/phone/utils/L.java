/*
 * Logs at error level under a fixed tag unless a tag is given. A null message prints as "null".
 */
package com.albetix.phone.utils;

import android.util.Log;

public class L {
    private static final String TAG = "albetix";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
