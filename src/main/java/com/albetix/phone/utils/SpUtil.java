/*
 * Reads and writes the app's settings in one private SharedPreferences file named
 * "SharedPreferences", reached through a lazily created singleton. Each call reaches the file
 * through MyApplicationAssistant.sInstance, so that must be set before first use. Writes use
 * apply(), which updates the in-memory values at once and saves them to disk later. String lists
 * are stored as JSON array text.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.MyApplicationAssistant;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store (one SharedPreferences file); lists are kept as JSON arrays.
 */
public class SpUtil {
    private static SpUtil sInstance;

    private SpUtil() {
    }

    /** The current Application's store (looked up each time, so a new Application gets its own). */
    private SharedPreferences prefs() {
        return MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string rather than null.
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public List<String> getStrArr(String key) {
        String json = prefs().getString(key, null);
        // A missing or empty entry gives a new empty list. Otherwise the JSON is parsed, e.g.
        // ["a","b"] gives a and b, and copied into an ArrayList the caller may change.
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseArray(json, String.class));
    }

    public void setStrArr(String key, List<String> list) {
        // The list is stored as a JSON array, e.g. [a, b] becomes ["a","b"], which getStrArr reads
        // back.
        prefs().edit().putString(key, JSON.toJSONString(list)).apply();
    }

    public void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }

    public int getIntValue(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
