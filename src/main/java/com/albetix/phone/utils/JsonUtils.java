/*
 * Classifies a string by parsing it with fastjson. A top-level array or object gives the matching
 * constant. Any other parsed value, or an exception from parsing, gives JSON_TYPE_ERROR.
 */
package com.albetix.phone.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    public static final String JSON_TYPE_OBJECT = "json_type_object";
    public static final String JSON_TYPE_ARRAY = "json_type_array";
    public static final String JSON_TYPE_ERROR = "json_type_error";

    /**
     * Tells what a text holds: a JSON object, a JSON array, or neither (error).
     */
    public static String getJSONType(String str) {
        try {
            Object value = JSON.parse(str);
            if (value instanceof JSONArray) {
                return JSON_TYPE_ARRAY;
            }
            if (value instanceof JSONObject) {
                return JSON_TYPE_OBJECT;
            }
        } catch (Exception e) {
        }
        return JSON_TYPE_ERROR;
    }
}
