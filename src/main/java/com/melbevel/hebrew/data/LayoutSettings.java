/*
 * Stores server layout settings in the Misc key/value table and reads them back as typed values.
 * createFromJson writes every key as text under the prefix, plus the update date. The readers look
 * up keys under the same prefix, so mDb must be set before any call, which newInstance does.
 */
package com.melbevel.hebrew.data;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.data.model.Misc;

import java.util.Iterator;

import org.joda.time.DateTime;
import org.json.JSONObject;

// The key/value settings the server sends with "appLayouts" (a flat object of "LS_..." keys and "last_update"),
// kept in Misc under "LayoutSetting_<key>".
public class LayoutSettings {

    private final static String kKeyPrefix = "LayoutSetting_";
    private final static String kLastUpdateDate = "LayoutSetting_LastUpdateDate";
    private final static String kLastUpdateJsonKey = "last_update";

    public static LayoutSettings newInstance(DB db) {

        LayoutSettings layoutSettings = new LayoutSettings();
        layoutSettings.mDb = db;

        return layoutSettings;

    }

    public void createFromJson(JSONObject json) {

        mDb.beginTransaction();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals(kLastUpdateJsonKey)) {
                // optString stores every value as text, so a JSON true becomes "true"; keys
                // missing from a later payload are not removed.
                Misc.setStringForKey(json.optString(key), kKeyPrefix + key, mDb);
            }
        }

        DateTime lastUpdate = JSONUtil.getDate(json, kLastUpdateJsonKey, mDb.serverDateFormatter);
        if (lastUpdate != null) {
            Misc.setDateForKey(lastUpdate, kLastUpdateDate, mDb);
        }

        mDb.commitTransaction();

    }

    public String stringForKey(String key, String defaultValue) {

        return Misc.stringForKey(kKeyPrefix + key, defaultValue, mDb);

    }

    public boolean booleanForKey(String key, boolean defaultValue) {

        String value = Misc.stringForKey(kKeyPrefix + key, mDb);
        if (value == null) {
            return defaultValue;
        }
        // Only "1", or "true" in any letter case, counts as true; "0", "yes" or "" give false,
        // while a missing key gives the default.
        return value.equals("1") || value.equalsIgnoreCase("true");

    }

    public Float numberFloatForKey(String key, float defaultValue) {

        String value = Misc.stringForKey(kKeyPrefix + key, mDb);
        if (value == null) {
            return defaultValue;
        }
        // The stored text is parsed as a number, so "1.5" gives 1.5.
        return Float.valueOf(value);

    }

    public DB mDb;

}
