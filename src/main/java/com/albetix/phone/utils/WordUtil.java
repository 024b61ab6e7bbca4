/*
 * Resolves string resources, optionally formatted with args, through the Application held in
 * MyApplicationAssistant.sInstance, so no caller Context is needed.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

public class WordUtil {

    public static String getString(int res) {
        return MyApplicationAssistant.sInstance.getString(res);
    }

    public static String getString(int res, Object... args) {
        return MyApplicationAssistant.sInstance.getString(res, args);
    }
}
