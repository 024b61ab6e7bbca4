// Stand-in for com.ryan.baselib's AppUtils: holds the base context that the library's helpers use.
package com.ryan.baselib.util;

import android.content.Context;

public final class AppUtils {
    private static Context sBaseContext;

    private AppUtils() {
    }

    public static void setBaseContext(Context context) {
        sBaseContext = context;
    }

    public static Context getBaseContext() {
        return sBaseContext;
    }
}
