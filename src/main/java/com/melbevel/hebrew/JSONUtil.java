/*
 * Reads typed values from org.json objects without throwing. Each getter returns its default when
 * the object is null, the key is missing or JSON null, or the value can't be converted, and the
 * shorter overloads choose that default (0, false, "" or null). The put helpers log a
 * JSONException instead of throwing it. getDate and getIntArray read the key through getString and
 * then parse the text.
 */
package com.melbevel.hebrew;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    // Ints
    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }
    public static int getInt(JSONObject json, String key, int defaultValue){
        try {
            // isNull is true for a missing key as well as an explicit JSON null. getInt converts
            // numeric strings and truncates doubles, so "7" and 7.9 both give 7, while "abc" gives
            // the default.
            return json != null && !json.isNull(key) ? json.getInt(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
    /**
     * Same lookup as getInt, but the default may be null.
     */
    public static Integer getInteger(JSONObject json, String key, Integer defaultValue){
        try {
            if (json != null && !json.isNull(key)) {
                return json.getInt(key);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Doubles
    public static Double getDouble(JSONObject json, String key) {
        return getDouble(json, key, null);
    }
    public static Double getDouble(JSONObject json, String key, Double defaultValue){
        try {
            if (json != null && !json.isNull(key)) {
                return json.getDouble(key);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Booleans
    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }
    /**
     * A JSON boolean is returned as is. Anything else goes through getInt and counts as true only
     * when it equals 1, so 1 is true and 0 and 2 are false; the string "true" is not a Boolean, so
     * getInt throws and the default comes back.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        try {
            if (json != null && !json.isNull(key)) {
                Object newObject = json.get(key);
                if (newObject instanceof Boolean) {
                    return (boolean) newObject;
                } else {
                    return json.getInt(key) == 1;
                }
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Strings
    public static String getString(JSONObject json, String key){
        // Missing or null keys give "" instead of null.
        return getString(json, key, "");
    }
    public static String getString(JSONObject json, String key, String defaultValue){
        try {
            return json != null && !json.isNull(key) ? json.getString(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Arrays
    public static JSONArray getArray(JSONObject json, String key) {
        return getArray(json, key, null);
    }
    public static JSONArray getArray(JSONObject json, String key, JSONArray defaultValue){
        try {
            return json != null && !json.isNull(key) ? json.getJSONArray(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Objects
    public static JSONObject getObject(JSONObject json, String key) {
        return getObject(json, key, null);
    }
    public static JSONObject getObject(JSONObject json, String key, JSONObject defaultValue){
        try {
            return json != null && !json.isNull(key) ? json.getJSONObject(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
    public static JSONObject getObject(JSONArray json, int index) {
        return getObject(json, index, null);
    }
    /**
     * An index out of range, or an element that isn't an object, makes getJSONObject throw, and
     * the default is returned.
     */
    public static JSONObject getObject(JSONArray json, int index, JSONObject defaultValue){
        if (json == null) {
            return defaultValue;
        }
        try {
            return json.getJSONObject(index);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    // Setter
    public static void putObject(JSONObject json, String key, Object object) {
        try {
            // org.json removes the key when the value is null; a non-finite double throws and is
            // only logged.
            json.put(key, object);
        } catch (JSONException e) {
            Util.log("putObject key#" + key + " failed");
        }
    }
    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Util.log("putInt key#" + key + " failed");
        }
    }
    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Util.log("putBoolean key#" + key + " failed");
        }
    }

    // Date
    public static DateTime getDate(JSONObject json, String key, DateTimeFormatter dateFormat){
        String dateStr = JSONUtil.getString(json, key);
        if (!Util.isStringEmpty(dateStr)) {
            // A string that doesn't match dateFormat makes parseDateTime throw
            // IllegalArgumentException, which reaches the caller.
            return dateFormat.parseDateTime(dateStr);
        }
        return null;
    }

    // Integer array
    public static Integer[] getIntArray(JSONObject json, String key, String separator) {
        String valuesStr = JSONUtil.getString(json, key);
        List<Integer> integers = new ArrayList<>();
        if (!valuesStr.isEmpty()) {
            // split takes a regex, so separators such as "|" or "." need escaping. Pieces that
            // don't parse are dropped: "1, 2,x" split on "," gives [1], because " 2" has a leading
            // space.
            for (String str : valuesStr.split(separator)) {
                try {
                    integers.add(Integer.parseInt(str));
                } catch (Exception e) {
                    // skip values that are not integers
                }
            }
        }
        // Returns null rather than an empty array when nothing parsed, including when the key is
        // missing.
        if (!integers.isEmpty()) {
            return integers.toArray(new Integer[integers.size()]);
        }
        return null;
    }
}
