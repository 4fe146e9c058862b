/*
 * Realm model of an answer to a question, plus the import that fills it from server JSON. Dates
 * are kept as java.util.Date for Realm and exposed as Joda DateTime through the getters and
 * setters. img_names, a comma-separated list, is expanded into ServerImageInfo objects on demand.
 * processAnswersJSON upserts answers by id and links each one to its question and poster.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.main.ServerImageInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class Answer extends RealmObject {
    @PrimaryKey
    public Integer aid;

    public Integer question_id;
    public String detail;
    public String img_names;
    public Boolean is_rtf;
    public Boolean contains_anchor_tag;
    public User poster;
    private Date created_at;
    private Date updated_at;

    public Answer() {
    }

    public DateTime getCreatedAt() {
        // Null stays null in both directions; other values convert between Date and DateTime.
        return created_at == null ? null : new DateTime(created_at);
    }

    public void setCreatedAt(DateTime dateTime) {
        created_at = dateTime == null ? null : dateTime.toDate();
    }

    public DateTime getUpdatedAt() {
        return updated_at == null ? null : new DateTime(updated_at);
    }

    public void setUpdatedAt(DateTime dateTime) {
        updated_at = dateTime == null ? null : dateTime.toDate();
    }

    public List<ServerImageInfo> getImgInfoArray() {
        List<ServerImageInfo> result = new ArrayList<ServerImageInfo>();
        if (img_names != null) {
            // Pieces are trimmed and empty ones dropped: " a.jpg, ,b.png" gives a.jpg and b.png,
            // and null gives an empty list.
            for (String s : img_names.split(",")) {
                String trimmed = s.trim();
                if (trimmed.length() > 0) {
                    result.add(new ServerImageInfo(trimmed));
                }
            }
        }
        return result;
    }

    // static functions and communication with database

    // Answer objects: {"id", "detail", "poster" (simple user), "img_names", "is_rtf", "created_at", "updated_at"}
    public static void processAnswersJSON(DB db, Integer questionId, JSONArray answersJSONArray, boolean transaction) {
        if (answersJSONArray == null) {
            return;
        }

        // With transaction false, the caller must already hold the Realm write transaction that
        // createObject needs.
        if (transaction) {
            db.beginTransaction();
        }

        for (int i = 0; i < answersJSONArray.length(); i++) {
            JSONObject answerJSONObject = JSONUtil.getObject(answersJSONArray, i);
            int aid = JSONUtil.getInt(answerJSONObject, "id", -1);
            // Objects without an id come back as -1 and are skipped.
            if (aid == -1) {
                continue;
            }

            User poster = User.getOrCreateSimpleUserInfo(db, JSONUtil.getObject(answerJSONObject, "poster"), false);

            // Existing answers are updated in place; answers absent from the array are left in
            // Realm.
            Answer answer = db.mRealm.where(Answer.class).equalTo("aid", aid).findFirst();
            if (answer == null) {
                answer = db.mRealm.createObject(Answer.class, aid);
            }
            answer.question_id = questionId;
            answer.poster = poster;
            answer.detail = JSONUtil.getString(answerJSONObject, "detail");
            answer.img_names = JSONUtil.getString(answerJSONObject, "img_names");
            answer.is_rtf = JSONUtil.getBoolean(answerJSONObject, "is_rtf", true);
            // A missing is_rtf defaults to true; anchor tags are searched for only in rich text,
            // so plain answers always get false.
            answer.contains_anchor_tag = answer.is_rtf && Util.stringContainsAnchorTag(answer.detail);
            answer.setCreatedAt(db.getDateTimeInServerFormat(JSONUtil.getString(answerJSONObject, "created_at")));
            answer.setUpdatedAt(db.getDateTimeInServerFormat(JSONUtil.getString(answerJSONObject, "updated_at")));
        }

        if (transaction) {
            db.commitTransaction();
        }
    }
}
