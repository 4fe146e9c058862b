/*
 * Realm-backed key/value table keyed by a unique string, with typed get and set helpers. Each
 * key's row has separate string, number and date columns, so writing one type leaves the others as
 * they were. Readers return null, or the given default, when the key or that column is empty. Each
 * setter wraps its write in its own DB transaction and creates the row on first use.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.data.DB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;

// Key/value store kept in Realm (used through MiscShared and LayoutSettings).
// Numbers and booleans (1/0) are kept in number_value.
public class Misc extends RealmObject {
    @PrimaryKey
    public String key;
    public String string_value;
    public Integer number_value;
    public Date date_value;

    public Misc() {
    }

    // static functions and communication with database

    private static Misc findByKey(String key, DB db) {
        return db.mRealm.where(Misc.class).equalTo("key", key).findFirst();
    }

    private static Misc getOrCreate(String key, DB db) {
        Misc misc = findByKey(key, db);
        if (misc == null) {
            // createObject needs an open write transaction, which each setter here opens before
            // calling.
            misc = db.mRealm.createObject(Misc.class, key);
        }
        return misc;
    }

    // String

    public static String stringForKey(String key, DB db) {
        Misc misc = findByKey(key, db);
        return misc == null ? null : misc.string_value;
    }

    public static String stringForKey(String key, String defaultValue, DB db) {
        String value = stringForKey(key, db);
        // The default also covers a key that exists but holds only a number or a date.
        return value == null ? defaultValue : value;
    }

    public static void setStringForKey(String value, String key, DB db) {
        db.beginTransaction();
        getOrCreate(key, db).string_value = value;
        db.commitTransaction();
    }

    // Integer

    public static Integer numberIntegerForKey(String key, DB db) {
        Misc misc = findByKey(key, db);
        return misc == null ? null : misc.number_value;
    }

    public static Integer numberIntegerForKey(String key, int defaultValue, DB db) {
        Integer value = numberIntegerForKey(key, db);
        return value == null ? defaultValue : value;
    }

    public static void setNumberIntegerForKey(Integer value, String key, DB db) {
        db.beginTransaction();
        getOrCreate(key, db).number_value = value;
        db.commitTransaction();
    }

    // Boolean

    public static Boolean booleanNumberForKey(String key, DB db) {
        Integer value = numberIntegerForKey(key, db);
        // Any non-zero number reads as true, for example 2; 0 reads as false.
        return value == null ? null : value != 0;
    }

    public static Boolean booleanForKey(String key, boolean defaultValue, DB db) {
        Boolean value = booleanNumberForKey(key, db);
        return value == null ? defaultValue : value;
    }

    public static void setBooleanForKey(Boolean value, String key, DB db) {
        // true is stored as 1 and false as 0, while null clears the number column.
        setNumberIntegerForKey(value == null ? null : (value ? 1 : 0), key, db);
    }

    // Date

    public static DateTime dateForKey(String key, DB db) {
        Misc misc = findByKey(key, db);
        // A key that is present but has no date still reads as null.
        return (misc == null || misc.date_value == null) ? null : new DateTime(misc.date_value);
    }

    public static void setDateForKey(DateTime value, String key, DB db) {
        db.beginTransaction();
        getOrCreate(key, db).date_value = value == null ? null : value.toDate();
        db.commitTransaction();
    }
}
