/*
 * Holds whether each question is saved, with the server update time, and applies batches of these
 * records from JSON. updateOrCreate upserts each entry by question_id inside one transaction,
 * advances the latest updated_at kept in shared misc settings, then copies the saved flag and time
 * onto matching Question records. savedForQuestionWithId is what Question.createFromJSON reads for
 * its saved flag.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.data.DB;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class SavedQuestionId extends RealmObject {
    /**
     * Not a primary key; lookups take the first record with this id.
     */
    public Integer question_id;
    public Boolean saved;
    private Date updated_at;
    @Ignore
    private DateTime updated_at_dt;

    public SavedQuestionId(){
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

    // static functions

    public static boolean savedForQuestionWithId(DB db, int questionId) {
        // A question with no record counts as not saved.
        SavedQuestionId savedObj = db.mRealm.where(SavedQuestionId.class)
                .equalTo("question_id", questionId).findFirst();
        if (savedObj == null) {
            return false;
        }
        return savedObj.saved;
    }

    /**
     * Opens and commits its own transaction; a null or empty array returns before it begins.
     */
    public static void updateOrCreate(
            DB db,
            JSONArray jsonArray
    )  {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        db.beginTransaction();

        Integer[] questionIds = new Integer[jsonArray.length()];
        ArrayList<SavedQuestionId> items = new ArrayList<>();
        // Starts from the stored maximum, so the saved watermark never moves back; with a stored
        // 10:00 and entries at 9:00 and 11:00 it ends at 11:00.
        DateTime newMaxUpdatedAt = db.miscShared.maxUpdateDateSavedQuestionId();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JSONUtil.getObject(jsonArray, i);

            String updatedAtStr = JSONUtil.getString(obj, "updated_at");
            DateTime updatedAt = db.getDateTimeInServerFormat(updatedAtStr);

            int questionId = JSONUtil.getInt(obj, "question_id");
            boolean saved = JSONUtil.getBoolean(obj, "saved");

            // An existing record for the id is updated in place, so repeated batches do not add
            // records for the same question.
            SavedQuestionId savedObj = db.mRealm.where(SavedQuestionId.class)
                    .equalTo("question_id", questionId).findFirst();
            if (savedObj == null) {
                savedObj = db.mRealm.createObject(SavedQuestionId.class);
                savedObj.question_id = questionId;
            }
            savedObj.setUpdatedAt(updatedAt);
            savedObj.saved = saved;

            items.add(savedObj);

            if (newMaxUpdatedAt == null || newMaxUpdatedAt.isBefore(updatedAt)) {
                newMaxUpdatedAt = updatedAt;
            }
            questionIds[i] = questionId;
        }

        if (items.size() > 0) {
            db.miscShared.setMaxUpdateDateSavedQuestionIds(newMaxUpdatedAt);

            // update questions
            RealmResults<Question> results = db.mRealm.where(Question.class)
                    .in("qid", questionIds).findAll();
            // Only questions already stored locally are touched; each takes the saved flag and, as
            // its saved time, the entry's updated_at.
            for (Question question : results) {
                int qid = question.qid;
                for (int i = 0; i < items.size(); i++) {
                    SavedQuestionId item = items.get(i);
                    if (item.question_id == qid) {
                        question.saved = item.saved;
                        question.setSavedAt(item.getUpdatedAt());
                        break;
                    }
                }
            }
        }

        db.commitTransaction();
    }
}
