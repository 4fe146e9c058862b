/*
 * Realm model of a user's donations, plus the import that fills it from a page of server JSON.
 * Dates are stored as java.util.Date and read back as Joda DateTime. A subscription's period runs
 * one calendar month from payment_date, which drives both isSubscriptionActive() and periodText().
 * updateOrCreate upserts donations by id and, in the same transaction, widens the stored earliest
 * and latest updated_at kept in MiscShared.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.data.DB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

// A donation: once, or a monthly subscription whose payment covers the month from payment_date
public class MyDonation extends RealmObject {
    @PrimaryKey
    public Integer pid;

    public Integer amountCent;
    public Boolean is_subscription;
    public Boolean subs_cancelled;
    private Date subs_cancelled_at;
    private Date payment_date;
    private Date updated_at;
    public String receipt_url;

    public MyDonation() {
    }

    public DateTime getPaymentDate() {
        return payment_date == null ? null : new DateTime(payment_date);
    }

    public void setSubsCancelledAt(DateTime dateTime) {
        subs_cancelled_at = dateTime == null ? null : dateTime.toDate();
    }

    // SIMPLE HELPERS

    public boolean isSubscriptionActive() {
        // This needs payment_date and is_subscription to be set; Joda's plusMonths clamps to the
        // month's last day when that day number does not exist.
        return is_subscription && getPaymentDate().plusMonths(1).isAfterNow();
    }

    public String periodText(DateTimeFormatter formatter) {
        if (is_subscription) {
            // A subscription prints as "start - start plus one month" with the given formatter; a
            // one-off donation prints its payment date alone.
            return formatter.print(getPaymentDate()) + " - " + formatter.print(getPaymentDate().plusMonths(1));
        }
        return formatter.print(getPaymentDate());
    }

    // static functions and communication with database

    // Donation items: {"id", "amountCent", "is_subscription", "subs_cancelled", "subs_cancelled_at", "payment_date",
    // "receipt_url", "updated_at"}; their earliest and latest updated_at become the MiscShared paging dates
    public static void updateOrCreate(DB db, JSONArray jsonArray) {
        // An empty or missing page returns before the transaction, leaving the paging dates
        // untouched.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        db.beginTransaction();

        // Starting from the stored dates makes the range widen across pages rather than reset for
        // each page.
        DateTime minUpdatedAt = db.miscShared.myDonationsMinUpdateDate();
        DateTime maxUpdatedAt = db.miscShared.myDonationsMaxUpdateDate();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JSONUtil.getObject(jsonArray, i);
            int pid = JSONUtil.getInt(obj, "id");

            MyDonation donation = db.mRealm.where(MyDonation.class).equalTo("pid", pid).findFirst();
            if (donation == null) {
                // Unknown ids get a new row; known ones are overwritten field by field.
                donation = db.mRealm.createObject(MyDonation.class, pid);
            }
            donation.amountCent = JSONUtil.getInt(obj, "amountCent");
            donation.is_subscription = JSONUtil.getBoolean(obj, "is_subscription");
            donation.subs_cancelled = JSONUtil.getBoolean(obj, "subs_cancelled");
            donation.setSubsCancelledAt(JSONUtil.getDate(obj, "subs_cancelled_at", db.serverDateFormatter));
            donation.payment_date = toDate(JSONUtil.getDate(obj, "payment_date", db.serverDateFormatter));
            // receipt_url defaults to null when absent.
            donation.receipt_url = JSONUtil.getString(obj, "receipt_url", null);

            DateTime updatedAt = JSONUtil.getDate(obj, "updated_at", db.serverDateFormatter);
            donation.updated_at = toDate(updatedAt);

            if (minUpdatedAt == null || minUpdatedAt.isAfter(updatedAt)) {
                minUpdatedAt = updatedAt;
            }
            if (maxUpdatedAt == null || maxUpdatedAt.isBefore(updatedAt)) {
                maxUpdatedAt = updatedAt;
            }
        }

        // These are written before the commit so the new rows and their paging dates land
        // together.
        db.miscShared.setMyDonationsMinUpdateDate(minUpdatedAt);
        db.miscShared.setMyDonationsMaxUpdateDate(maxUpdatedAt);

        db.commitTransaction();
    }

    private static Date toDate(DateTime dateTime) {
        return dateTime == null ? null : dateTime.toDate();
    }
}
