package cn.alnozo.skyshield;

import android.content.Context;

/**
 * Writes the SDK's values to the "MyAppPreferences" file, where SkyShield and SkyShieldTool read them.
 */
class StorageHelper {
    static void saveTimeOffset(Context context, long offset) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit()
                .putLong("timeLocalCalculate", offset).apply();
    }

    static void saveString(Context context, String value, String key) {
        context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }
}
