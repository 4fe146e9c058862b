/*
 * Stores a question as a Realm record and builds or refreshes it from a server JSON object. Dates
 * are persisted as java.util.Date fields and exposed as Joda DateTime through getter and setter
 * pairs that cache the converted value in an ignored field, with each setter writing both forms so
 * they stay in step. Type and status are kept as ints, converted through the enum fromInt when
 * read or set from an int. createFromJSON reads all values first, resolves users and the saved
 * flag, then writes inside an optional transaction, storing embedded categories and, one level
 * deep, a quoted question. Category ids and image names live in comma-separated strings that are
 * split on demand into a query or a list.
 */
package com.melbevel.hebrew.data.model;

import android.text.TextUtils;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.main.ServerImageInfo;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class Question extends RealmObject {
    /**
     * Server id and Realm primary key; createFromJSON passes it to createObject, so a lookup by
     * qid finds at most one record.
     */
    @PrimaryKey
    public Integer qid;

    /**
     * Id of a quoted question stored as its own record; createFromJSON sets it from the nested
     * quote, or null when no quote is given or the quote has no id.
     */
    public Integer quoted_qid;

    /**
     * Raw enum value; getType converts it back with QuestionType.fromInt on each read.
     */
    private int type;
    private int status;
    public String title;
    public String detail;
    /**
     * Comma-separated image names; getImgNamesArray and getImgInfoArray trim each part and skip
     * blank ones.
     */
    public String img_names;
    public Boolean is_notification;

    public String public_id;
    public Boolean is_private;
    public Boolean is_rtf;
    /**
     * Comma-separated integer ids; getCategories trims each part and parses it with
     * Integer.parseInt, so a non-numeric part throws NumberFormatException.
     */
    public String category_ids;

    /**
     * Overwritten by createFromJSON only when the JSON carries total_saved, otherwise the stored
     * count is kept.
     */
    public Integer total_saved;
    private Date updated_at;
    private Date created_at;
    public Boolean hidden;
    /**
     * Not persisted by Realm; rebuilt lazily from updated_at by getUpdatedAt.
     */
    @Ignore
    private DateTime updated_at_dt;
    @Ignore
    private DateTime created_at_dt;

    /**
     * Set by createFromJSON only when the JSON carries refreshed_at_ts.
     */
    private Date refreshed_at;
    @Ignore
    private DateTime refreshed_at_dt;

    public String reference_number;
    /**
     * Copied from the SavedQuestionId record for this qid, both in createFromJSON and in
     * SavedQuestionId.updateOrCreate.
     */
    public Boolean saved;
    private Date saved_at;
    @Ignore
    private DateTime saved_at_dt;
    public Boolean thanked;

    public User poster;
    public Boolean previously_answered;
    public Boolean answer_pending;

    public String answer_draft;
    public User locked_by;

    /**
     * True when the server read receipt is at or after updated_at, as computed in createFromJSON.
     */
    public Boolean read;
    public Boolean contains_anchor_tag;
    public Boolean closed;

    public Question() {
    }

    /**
     * A null flag counts as not hidden; isThanked and isItNotification treat null the same way.
     */
    public Boolean isHidden() {
        return hidden != null && hidden;
    }

    public Boolean isThanked() {
        return thanked != null && thanked;
    }

    /**
     * Converts the stored Date only on the first call and then returns the cached DateTime, so a
     * value written straight into saved_at afterwards is not seen here; setSavedAt avoids this by
     * updating both fields.
     */
    public DateTime getSavedAt() {
        if (saved_at_dt == null && saved_at != null) {
            saved_at_dt = new DateTime(saved_at);
        }
        return saved_at_dt;
    }

    /**
     * Writes the cache and the persisted Date together; null clears both, so getSavedAt then
     * returns null.
     */
    public void setSavedAt(DateTime dateTime) {
        saved_at_dt = dateTime;
        if (dateTime == null) {
            saved_at = null;
        } else {
            saved_at = dateTime.toDate();
        }
    }

    public DateTime getCreatedAt() {
        if (created_at_dt == null && created_at != null) {
            created_at_dt = new DateTime(created_at);
        }
        return created_at_dt;
    }

    public void setCreatedAt(DateTime dateTime) {
        created_at_dt = dateTime;
        if (dateTime == null) {
            created_at = null;
        } else {
            created_at = dateTime.toDate();
        }
    }

    public DateTime getUpdatedAt() {
        if (updated_at_dt == null && updated_at != null) {
            updated_at_dt = new DateTime(updated_at);
        }
        return updated_at_dt;
    }

    public void setUpdatedAt(DateTime dateTime) {
        updated_at_dt = dateTime;
        if (dateTime == null) {
            updated_at = null;
        } else {
            updated_at = dateTime.toDate();
        }
    }

    public DateTime getRefreshedAt() {
        if (refreshed_at_dt == null && refreshed_at != null) {
            refreshed_at_dt = new DateTime(refreshed_at);
        }
        return refreshed_at_dt;
    }

    public void setRefreshedAt(DateTime dateTime) {
        refreshed_at_dt = dateTime;
        if (dateTime == null) {
            refreshed_at = null;
        } else {
            refreshed_at = dateTime.toDate();
        }
    }

    /**
     * Stores the enum value as given, unlike setStatusInt which first maps the int through
     * fromInt.
     */
    public void setStatus(QuestionStatus questionStatus) {
        status = questionStatus.value;
    }

    /**
     * The stored int is whatever value QuestionStatus.fromInt maps the input to, not necessarily
     * the input itself.
     */
    public void setStatusInt(int value) {
        status = QuestionStatus.fromInt(value).value;
    }

    public QuestionStatus getStatus() {
        return QuestionStatus.fromInt(this.status);
    }

    public void setType(QuestionType questionType) {
        type = questionType.value;
    }

    /**
     * Like setStatusInt, stores the value returned by QuestionType.fromInt rather than the raw
     * input.
     */
    public void setTypeInt(int value) {
        type = QuestionType.fromInt(value).value;
    }

    public QuestionType getType() {
        return QuestionType.fromInt(this.type);
    }

    // static functions and communication with database

    public static Question findById(DB db, Integer qid) {
        // A null id returns null without a query; otherwise findFirst yields null when no record
        // has that qid.
        if (qid == null) {
            return null;
        }
        return db.mRealm.where(Question.class).equalTo("qid", qid).findFirst();
    }

    /**
     * Returns null, not an empty result, when category_ids is null or empty; otherwise builds one
     * query that matches any listed cid.
     */
    public RealmResults<Category> getCategories(DB db) {
        if (category_ids == null || category_ids.length() == 0) {
            return null;
        }

        RealmQuery<Category> query = db.mRealm.where(Category.class);

        // For "3, 7" this yields "3" and " 7"; the query becomes cid == 3 OR cid == 7, sorted by
        // name.
        String[] items = TextUtils.split(category_ids, ",");
        for (Integer index = 0; index < items.length; index++) {
            String itemStr = items[index];
            int itemInt = Integer.parseInt(itemStr.trim());

            // or() goes only between conditions, so the first equalTo has nothing before it.
            if (index > 0) {
                query = query.or();
            }
            query = query.equalTo("cid", itemInt);
        }

        return query.sort("name").findAll();
    }

    /**
     * Keeps the order of qids and drops ids that are null or have no record; a repeated id yields
     * the same question twice. A null list gives an empty list.
     */
    public static ArrayList<Question> findByIds(DB db, ArrayList<Integer> qids) {
        ArrayList<Question> qs = new ArrayList<>();
        if (qids != null) {
            for (Integer qid : qids) {
                Question foundQuestion = Question.findById(db, qid);
                if (foundQuestion != null) {
                    qs.add(foundQuestion);
                }
            }
        }
        return qs;
    }

    /**
     * Returns null when the JSON has no id. With transaction true it opens and commits its own
     * write; with false the caller's write transaction must already be open, since it creates and
     * changes Realm objects. A quoted question is stored through a nested call and linked by
     * quoted_qid.
     */
    public static QuestionResultCreate createFromJSON(
            DB db,
            JSONObject questionJSONObject,
            JSONObject quotedQuestionJSONObject,
            boolean skipQuotedQuestion,
            boolean transaction
    ) {
        // -1 is the missing-id marker, so a JSON id of -1 is also treated as missing.
        int qid = JSONUtil.getInt(questionJSONObject, "id", -1);
        if (qid == -1) {
            return null;
        }
        String title = JSONUtil.getString(questionJSONObject, "title");
        String detail = JSONUtil.getString(questionJSONObject, "detail");
        JSONObject posterJSONObject = JSONUtil.getObject(questionJSONObject, "poster");
        int type = JSONUtil.getInt(questionJSONObject, "type",
                QuestionType.UNKNOWN.value);
        int status = JSONUtil.getInt(questionJSONObject, "status",
                QuestionStatus.UNKNOWN.value);
        String referenceNumber = JSONUtil.getString(questionJSONObject, "reference_number");
        // When absent, is_private and is_rtf both default to true.
        boolean isPrivate = JSONUtil.getBoolean(questionJSONObject, "is_private", true);
        String imgNames = JSONUtil.getString(questionJSONObject, "img_names");

        String updatedAtStr = JSONUtil.getString(questionJSONObject, "updated_at");
        DateTime updatedAt = db.getDateTimeInServerFormat(updatedAtStr);

        String createdAtStr = JSONUtil.getString(questionJSONObject, "created_at");
        DateTime createdAt = db.getDateTimeInServerFormat(createdAtStr);

        String publicId = JSONUtil.getString(questionJSONObject, "public_id", null);
        boolean isRTF = JSONUtil.getBoolean(questionJSONObject, "is_rtf", true);
        boolean isClosed = JSONUtil.getBoolean(questionJSONObject, "closed", false);

        // refreshed_at_ts is read as seconds; below it is scaled to milliseconds, e.g.
        // 1500000000.5 becomes 1500000000500.
        Double refreshedAtTs = JSONUtil.getDouble(questionJSONObject, "refreshed_at_ts");
        boolean thanked = JSONUtil.getBoolean(questionJSONObject, "thanked", false);
        boolean isItNotification = JSONUtil.getBoolean(questionJSONObject, "is_notification", false);

        // read flag
        boolean readFlag = false;
        String readReceipt = JSONUtil.getString(questionJSONObject, "read_receipt", null);
        if (readReceipt != null) {
            // The question counts as read when the receipt time equals or follows updated_at, e.g.
            // a receipt at 10:05 against an update at 10:00 sets the flag, one at 9:55 does not.
            DateTime readReceiptDT = db.serverDateFormatter.parseDateTime(readReceipt);
            if (readReceiptDT.isEqual(updatedAt) ||
                    readReceiptDT.isAfter(updatedAt)) {
                readFlag = true;
            }
        }

        // The saved flag comes from the local SavedQuestionId record, not from this JSON.
        boolean saved = SavedQuestionId.savedForQuestionWithId(db, qid);

        JSONObject lockedByObject = JSONUtil.getObject(questionJSONObject, "lockedBy");

        // Users are resolved before this method opens its own transaction and are given the same
        // transaction flag.
        User poster = User.getOrCreateSimpleUserInfo(db, posterJSONObject, transaction);
        User lockedByUser = User.getOrCreateSimpleUserInfo(db, lockedByObject, transaction);

        // Looked up before the write begins, so isNew tells whether the record existed before this
        // call.
        Question existingQuestion = db.mRealm.where(Question.class).equalTo("qid", qid).findFirst();

        // add question to realm
        boolean isNew = false;
        if (transaction) {
            db.beginTransaction();
        }
        Question q = existingQuestion;
        if (q == null) {
            // Realm creates the object with qid as its primary key value.
            q = db.mRealm.createObject(Question.class, qid);
            isNew = true;
        }
        q.setTypeInt(type);
        q.is_private = isPrivate;
        q.is_rtf = isRTF;
        q.closed = isClosed;
        q.thanked = thanked;
        q.setStatusInt(status);
        q.reference_number = referenceNumber;
        q.img_names = imgNames;
        q.saved = saved;
        q.poster = poster;
        // previously_answered and answer_pending use getBoolean without a default.
        q.previously_answered = JSONUtil.getBoolean(questionJSONObject, "previouslyAnswered");
        q.answer_pending = JSONUtil.getBoolean(questionJSONObject, "answer_pending");
        // public_id is overwritten only when the JSON has one, so an earlier value survives a
        // payload without it.
        if (publicId != null) {
            q.public_id = publicId;
        }
        q.locked_by = lockedByUser;
        q.is_notification = isItNotification;

        // text
        q.title = title;
        q.detail = detail;
        q.read = readFlag;

        // dates
        q.setUpdatedAt(updatedAt);
        q.setCreatedAt(createdAt);

        // anchor tags in rich text
        if (isRTF) {
            q.contains_anchor_tag = Util.stringContainsAnchorTag(detail);
        } else {
            q.contains_anchor_tag = false;
        }

        // refresh timestamp
        if (refreshedAtTs != null) {
            long ts = (long) (refreshedAtTs * 1000);
            q.setRefreshedAt(new DateTime(ts));
        }

        // total saved
        int total_saved = JSONUtil.getInt(questionJSONObject, "total_saved", -1);
        // -1 marks a missing total_saved, keeping the stored count.
        if (total_saved != -1) {
            q.total_saved = total_saved;
        }

        // category ids
        String category_ids = JSONUtil.getString(questionJSONObject, "category_ids");
        // Unlike total_saved, category_ids is always overwritten with what the JSON gives.
        q.category_ids = category_ids;

        // result
        QuestionResultCreate result = new QuestionResultCreate();
        result.question = q;
        result.isNew = isNew;

        // Categories are written with transaction false, so they join the write already open here.
        JSONArray categoriesJsonArray = JSONUtil.getArray(questionJSONObject, "categories");
        if (categoriesJsonArray != null) {
            for (int i = 0; i < categoriesJsonArray.length(); i++) {
                JSONObject categoryJsonObj = JSONUtil.getObject(categoriesJsonArray, i);
                Category.createFromJSON(
                        db,
                        categoryJsonObj,
                        false
                );
            }
        }

        // The nested call passes skipQuotedQuestion true, so only one level of quoting is
        // followed, and transaction false, so it runs inside the current write.
        if (skipQuotedQuestion == false) {
            if (quotedQuestionJSONObject == null) {
                // No quote in the payload clears any earlier link.
                q.quoted_qid = null;
            } else {
                QuestionResultCreate quoteQuestion = Question.createFromJSON(
                        db,
                        quotedQuestionJSONObject,
                        null,
                        true,
                        false
                );
                if (quoteQuestion == null) {
                    q.quoted_qid = null;
                } else {
                    q.quoted_qid = quoteQuestion.question.qid;
                }
            }
        }

        // Committed only when this call opened the transaction; otherwise the caller commits.
        if (transaction) {
            db.commitTransaction();
        }
        return result;
    }

    // SIMPLE HELPERS

    public boolean isItNotification() {
        return is_notification != null && is_notification;
    }

    /**
     * E.g. "a.jpg, ,b.jpg" gives [a.jpg, b.jpg]; a null field gives an empty list.
     */
    public List<String> getImgNamesArray() {
        List<String> result = new ArrayList<>();
        if (img_names != null) {
            String[] arr = img_names.split(",");
            for (String s : arr) {
                String trimmed = s.trim();
                if (trimmed.length() > 0) {
                    result.add(trimmed);
                }
            }
        }
        return result;
    }

    public List<ServerImageInfo> getImgInfoArray() {
        List<ServerImageInfo> result = new ArrayList<ServerImageInfo>();
        if (img_names != null) {
            String[] arr = img_names.split(",");
            for (String s : arr) {
                String trimmed = s.trim();
                if (trimmed.length() > 0) {
                    result.add(new ServerImageInfo(trimmed));
                }
            }
        }
        return result;
    }

    /**
     * Joins names in the name order of getCategories, e.g. "Food, Travel"; returns "" when
     * category_ids is empty or no category matches.
     */
    public String getCategoriesString(DB db) {
        RealmResults<Category> categories = getCategories(db);
        String result = "";
        if (categories != null && categories.size() > 0) {
            for (Integer index = 0; index < categories.size(); index++) {
                if (index > 0) {
                    result += ", ";
                }
                result += categories.get(index).name;
            }
        }
        return result;
    }
}
