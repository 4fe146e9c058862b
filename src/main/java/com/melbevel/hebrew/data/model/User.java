/*
 * Stores one app user as a Realm row keyed by uid, and offers a few helpers that read it. The
 * enum-like attributes are kept as raw ints: the enum setters store `.value`, the Int setters pass
 * input through `fromInt` first, and every getter maps the stored int back with `fromInt`. Joda
 * `DateTime` inputs are stored as `java.util.Date`, and the giver helpers read those dates.
 * `getOrCreateSimpleUserInfo` merges a partial JSON user into the Realm, creating the row the
 * first time an id is seen. It needs a Realm write transaction, either its own or one the caller
 * already opened.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.LayoutSettings;
import com.melbevel.hebrew.data.types.GenderType;
import com.melbevel.hebrew.data.types.MaritalStatusType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.UserStatus;
import com.melbevel.hebrew.data.types.UserType;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class User extends RealmObject {
    /**
     * `uid` is the Realm primary key, so there is at most one `User` row per id, and
     * `getOrCreateSimpleUserInfo` finds rows by it.
     */
    @PrimaryKey
    public Integer uid;

    public String name;
    public String email;
    public String phone;
    public String token;
    public String signature;

    /**
     * Each of these ints holds the `.value` of its enum type. Read them only through the getters,
     * which turn them back into enums with `fromInt`.
     */
    private int status;
    private int type;
    private int gender;
    private int marital_status;
    private int custom;
    public int birthYear;

    public Boolean has_password;
    public Boolean facebook_linked;
    public Boolean google_linked;
    public Boolean apple_linked;
    public Boolean is_anonymous;
    public Boolean is_daily_giver;

    /**
     * Realm stores `java.util.Date`, so the `DateTime` setters below convert into these fields,
     * and a null argument clears the field.
     */
    private Date registered_at;
    private Date last_subscribed_at;
    private Date just_donated_at;

    public User() {
    }

    // Types kept as ints

    public void setStatus(UserStatus userStatus) {
        status = userStatus.value;
    }

    public void setStatusInt(int value) {
        // The value goes through `fromInt` and back, so what is stored is the `value` of the
        // constant `fromInt` picks, not necessarily the raw argument.
        status = UserStatus.fromInt(value).value;
    }

    public UserStatus getStatus() {
        return UserStatus.fromInt(this.status);
    }

    public void setTypeInt(int value) {
        type = UserType.fromInt(value).value;
    }

    public UserType getType() {
        return UserType.fromInt(this.type);
    }

    public void setGender(GenderType genderType) {
        gender = genderType.value;
    }

    public void setGenderInt(int value) {
        gender = GenderType.fromInt(value).value;
    }

    public GenderType getGender() {
        return GenderType.fromInt(this.gender);
    }

    public void setMaritalStatus(MaritalStatusType maritalStatusType) {
        marital_status = maritalStatusType.value;
    }

    public void setMaritalStatusInt(int value) {
        marital_status = MaritalStatusType.fromInt(value).value;
    }

    public MaritalStatusType getMaritalStatus() {
        return MaritalStatusType.fromInt(this.marital_status);
    }

    public void setCustom(QuestionType questionType) {
        custom = questionType.value;
    }

    public void setCustomInt(int value) {
        custom = QuestionType.fromInt(value).value;
    }

    public QuestionType getCustom() {
        return QuestionType.fromInt(this.custom);
    }

    // Dates

    public void setRegisteredAt(DateTime dateTime) {
        registered_at = dateTime == null ? null : dateTime.toDate();
    }

    public void setLastSubscribedAt(DateTime dateTime) {
        last_subscribed_at = dateTime == null ? null : dateTime.toDate();
    }

    public void setJustDonatedDate(DateTime dateTime) {
        just_donated_at = dateTime == null ? null : dateTime.toDate();
    }

    // SIMPLE HELPERS

    public boolean isAnonymous() {
        // This is a nullable `Boolean`, so it can be null if it was never set. Null counts as not
        // anonymous.
        return is_anonymous != null && is_anonymous;
    }

    public boolean isRabbi() {
        return UserType.isStaffType(getType());
    }

    // A daily giver gives monthly: the server says so, or this user subscribed or donated within the last month
    public boolean isDailyGiver() {
        // Example: a donation 20 days ago makes this true even when the server flag is false,
        // while one 40 days ago only counts if another clause holds.
        return Util.isTrue(is_daily_giver, false)
                || isWithinLastMonth(last_subscribed_at)
                || isWithinLastMonth(just_donated_at);
    }

    public boolean shouldBeShownPopup(LayoutSettings layoutSettings) {
        // The result is simply the inverse of `isDailyGiver`.
        return !isDailyGiver();
    }

    public boolean hasFilledAdditionalInfo() {
        // All three answers must differ from `UNKNOWN`, so a single unanswered question makes the
        // info incomplete.
        return getGender() != GenderType.UNKNOWN
                && getMaritalStatus() != MaritalStatusType.UNKNOWN
                && getCustom() != QuestionType.UNKNOWN;
    }

    private static boolean isWithinLastMonth(Date date) {
        // The cutoff is now minus one calendar month, and Joda clamps to the month's end, so on 31
        // March the cutoff falls on the last day of February. A date exactly at the cutoff is not
        // counted.
        return date != null && new DateTime(date).isAfter(DateTime.now().minusMonths(1));
    }

    // static functions and communication with database

    // Poster / lockedBy objects: {"id", "name", "type", "is_daily_giver"}; only the keys present are stored
    public static User getOrCreateSimpleUserInfo(DB db, JSONObject userJSONObject, boolean transaction) {
        // With no `id` key the method returns null before any transaction starts, so there is
        // nothing to commit.
        int uid = JSONUtil.getInt(userJSONObject, "id", -1);
        if (uid == -1) {
            return null;
        }

        // Pass `false` only when the caller is already inside a write transaction, because
        // `createObject` and writes to a managed object both require one.
        if (transaction) {
            db.beginTransaction();
        }

        User user = db.mRealm.where(User.class).equalTo("uid", uid).findFirst();
        if (user == null) {
            // A Realm object with a primary key must receive that key when it is created.
            user = db.mRealm.createObject(User.class, uid);
        }
        // Keys that are absent leave stored fields as they are, so a poster object without a name
        // keeps the name learned earlier.
        if (userJSONObject.has("name")) {
            user.name = JSONUtil.getString(userJSONObject, "name");
        }
        if (userJSONObject.has("type")) {
            user.setTypeInt(JSONUtil.getInt(userJSONObject, "type"));
        }
        if (userJSONObject.has("is_daily_giver")) {
            user.is_daily_giver = JSONUtil.getBoolean(userJSONObject, "is_daily_giver");
        }

        if (transaction) {
            db.commitTransaction();
        }
        // The returned object is the managed row, live in `db.mRealm`.
        return user;
    }
}
