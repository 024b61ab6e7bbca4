// Plain stand-in for Umeng crash reporting (a crash service is not rebuilt): keeps the registered callback,
// catches and sends nothing.
package com.umeng.umcrash;

public final class UMCrash {
    private static IUMCrashCallbackWithType sCallback;

    private UMCrash() {
    }

    public static void registerUMCrashCallback(IUMCrashCallbackWithType callback) {
        sCallback = callback;
    }

    public static IUMCrashCallbackWithType getCallback() {
        return sCallback;
    }
}
