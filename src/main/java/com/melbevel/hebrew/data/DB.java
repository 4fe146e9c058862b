/*
 * Wraps the app's one Realm instance and the signed-in user. The constructor reads stored settings
 * to decide whether to wipe and reopen the database, then opens mRealm, which every query and
 * write method here shares. Writes go through a counted beginTransaction/commitTransaction pair,
 * so nested callers open and commit only one Realm transaction, and the doTransaction flags let a
 * caller that already holds one skip it. Login and profile updates turn server JSON into a
 * persisted User whose uid is kept in settings. Question queries filter by list, type, category,
 * search text and date window; the class also holds date formatters, string-resource lookup and a
 * pausable donation-popup timer.
 */
package com.melbevel.hebrew.data;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public final class DB {

    /**
     * Casing applied by transS and transI after the text is resolved; ORIGINAL leaves it as is.
     */
    public enum TRANSFORMAT {
        ORIGINAL,
        UPPERCASE,
        LOWERCASE,
    }

    private String mPackageName;
    private DateTimeFormatter appTodayDateFormatter;
    private DateTimeFormatter appPastDateFormatter;
    /**
     * Parses and prints server timestamps as UTC, so stored instants do not depend on the device
     * zone.
     */
    public final DateTimeFormatter serverDateFormatter;
    /**
     * Same UTC pattern as serverDateFormatter, with milliseconds added.
     */
    public final DateTimeFormatter serverDateFormatterMs;
    /**
     * Depth of nested counted transactions; only the change from 0 to 1 and from 1 to 0 touches
     * Realm.
     */
    private int mRealmTransactionCount;
    /**
     * Cached user. Right after login it is the unmanaged User built there, so getCurrentUser swaps
     * it for the managed copy on its next call.
     */
    private User currentUser;
    /**
     * Reopened by resetDB, so holders of an older reference keep a closed Realm.
     */
    public Realm mRealm;
    public MyApplication application;
    public MiscShared miscShared;
    public LayoutSettings layoutSettings;
    public boolean mWillShowDonatePopupIntervally;
    /**
     * Moment the donation-popup timer counts from; null means the timer is off, and pauseTimer and
     * resumeTimer then do nothing.
     */
    public DateTime mDonatePopupTimerStart;
    /**
     * Set while the timer is paused; resumeTimer adds the paused span to mDonatePopupTimerStart
     * and clears this field.
     */
    public DateTime mDonatePopupTimerPauseStart;
    /**
     * Evaluates to 1260.0.
     */
    public double mIntervalBeforeDonationPopup = 21 * 60;

    public DB(final MyApplication application) {
        mRealmTransactionCount = 0;
        this.application = application;
        mPackageName = application.getPackageName();
        serverDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
        serverDateFormatterMs = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").withZoneUTC();

        appTodayDateFormatter = DateTimeFormat.forPattern("h:mm aa");
        appPastDateFormatter = DateTimeFormat.mediumDate();

        // A reset is needed on the first run, after a schema-version change, or after a server
        // switch; the two checks below are independent and either can set it.
        boolean mustResetDB = false;

        Realm.init(application);

        // An empty default means a fresh install never matches, so the first launch always resets.
        String lastRunVersion = application.mSettings.preferences.getString("DBVersion", "");

        if (!lastRunVersion.equals("3.12")) {
            // First run or new version
            application.mSettings.setString("DBVersion", "3.12");
            mustResetDB = true;
        }

        // If setting changes to local server reset everything
        if (application.mSettings.preferences.getInt("isLocalServer", 0) != 0) {
            // The flag is cleared once consumed, so the reset happens only on the launch after it
            // was set.
            application.mSettings.setInt("isLocalServer", 0);
            mustResetDB = true;
        }

        // Both branches leave mRealm open with getRealmConfig: logout reaches resetDB, which sets
        // the default configuration and opens the instance.
        if (mustResetDB) {
            // wipe out old Realm
            // reset current user
            logout();
        } else {
            Realm.setDefaultConfiguration(getRealmConfig());
            mRealm = Realm.getDefaultInstance();
        }

        // Created only after mRealm is open in both branches.
        miscShared = MiscShared.newInstance(this);
        layoutSettings = LayoutSettings.newInstance(this);

        // Passing true starts the timer only when it has no start time yet.
        startDonatePopupTimer(true);
    }

    private void testRemoveSomeArchivedQuestions() {
        // Removes archived questions updated at or after a fixed UTC timestamp, then records that
        // timestamp as the newest update date for the archived list.
        DateTime date = getDateTimeInServerFormat("2024-10-30 00:00:00");
        removeQuestions(date, QuestionStatus.ARCHIVED, true);
        miscShared.setMaxUpdateDateFor(QuestionListType.ARCHIVED_QUESTIONS, QuestionType.UNKNOWN, null,
                SortByType.RECENT, null, date);
    }


    /**
     * Realm runs DBMigration when the stored schema is older than version 10. Writes on the UI
     * thread are allowed because transactions here run on the calling thread.
     */
    private RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .schemaVersion(10)
                .migration(new DBMigration())
                .build();
    }

    public void resetDB() {
        // Realm refuses to delete a file while an instance of it is open, so this instance is
        // closed first.
        if (mRealm != null && ! mRealm.isClosed()) {
            mRealm.close();
        }

        try {
            // Neither this builder nor getRealmConfig sets a file name, so both point at Realm's
            // default file. An exception, for example when no file exists yet, is ignored.
            Realm.deleteRealm(new RealmConfiguration.Builder().build());
        } catch (Exception e) {
            // Realm wasn't there to delete
        }

        Realm.setDefaultConfiguration(getRealmConfig());
        mRealm = Realm.getDefaultInstance();
    }


    public void logout() {
        // -1 is the "no user" uid that getCurrentUser checks before querying.
        application.mSettings.setCurrentUid(-1);
        currentUser = null;

        application.updateBadgeNumber(null, 0, true);

        // Wiping the database removes every cached question, answer, category and user, not only
        // the current user.
        resetDB();
    }

    public void setRecentlyArchivedQuestionWithIds(Integer[] ids, boolean doTransaction) {
        // An empty id list returns before any transaction is opened, so the counter stays
        // balanced.
        if (ids.length == 0)
            return;

        // Pass false only when the caller already holds a counted transaction.
        if (doTransaction) {
            beginTransaction();
        }

        // Bulk-sets the status column on every matching row in one call instead of looping over
        // objects.
        mRealm
                .where(Question.class)
                .in("qid", ids)
                .findAll()
                .setInt("status", QuestionStatus.ARCHIVED.value)
        ;

        if (doTransaction) {
            commitTransaction();
        }
    }


    /**
     * Deletes the questions and their answers, matched by question_id, in the same transaction; an
     * empty list does nothing.
     */
    public void removeQuestionWithIds(Integer[] ids, boolean doTransaction) {
        if (ids.length == 0)
            return;

        if (doTransaction) {
            beginTransaction();
        }

        mRealm
                .where(Question.class)
                .in("qid", ids)
                .findAll()
                .deleteAllFromRealm()
        ;

        mRealm
                .where(Answer.class)
                .in("question_id", ids)
                .findAll()
                .deleteAllFromRealm()
        ;

        if (doTransaction) {
            commitTransaction();
        }
    }

    public void deleteObject(final RealmObject object) {
        // Skips objects already deleted or invalidated. The caller must hold a write transaction.
        if (object.isValid()) {
            object.deleteFromRealm();
        }
    }

    public void deleteQuestion(final Question question, Integer id) {
        deleteQuestion(question, id, true);
    }

    public void deleteQuestion(final Question question, Integer id, boolean doTransaction) {
        // A null id does nothing, not even open a transaction.
        if (id != null) {
            if (doTransaction) {
                beginTransaction();
            }

            // Remove answers
            mRealm
                    .where(Answer.class)
                    .equalTo("question_id", id)
                    .findAll().deleteAllFromRealm()
            ;

            // The question may already have been deleted elsewhere; deleting an invalid object
            // would fail.
            if (question.isValid()) {
                question.deleteFromRealm();
            }

            if (doTransaction) {
                commitTransaction();
            }
        }
    }

    /**
     * Must run inside a write transaction. createObject sets id as the primary key, so key should
     * name the type's primary-key field or a second object may be created.
     */
    public <E extends RealmModel> E getOrCreateObject(Class<E> type, String key, Integer id) {
        E object = mRealm
                .where(type)
                .equalTo(key, id)
                .findFirst()
        ;

        if (object == null) {
            object = mRealm.createObject(type, id);
        }

        return object;
    }

    public <E extends RealmModel> E findObject(Class<E> type, String key, Integer id) {
        // Returns null when no row matches.
        return mRealm
                .where(type)
                .equalTo(key, id)
                .findFirst();
    }


    public User getCurrentUser() {
        return getCurrentUser(false);
    }

    public Boolean isCurrentUserNull() {
        return (currentUser == null);
    }

    public User getCurrentUser(boolean reload) {
        // Validate current user is not null and yet the DB still have them and valid
        if (currentUser == null || ! currentUser.isValid() || ! currentUser.isManaged() || reload) {
            // These flags capture the state before the lookup so the crash-report entry shows why
            // the cache was missed.
            boolean isUserNull = (currentUser == null);
            boolean isUserValid = (currentUser != null && currentUser.isValid());
            boolean isApplicationNull = (application == null);
            boolean isSettingsNull = (application != null && application.mSettings == null);
            int uid = application.mSettings.getCurrentUid();

            // With uid -1 the cached value is kept, which may be an invalid or unmanaged object or
            // null.
            if (uid != -1) {
                currentUser = mRealm
                        .where(User.class)
                        .equalTo("uid", uid)
                        .findFirst();
            }
            if (currentUser == null) {
                // Failed to find user, record the state for crash reports
                String data = "IsUserNull=" + String.valueOf(isUserNull) + "\n";
                data += "isUserValid=" + String.valueOf(isUserValid) + "\n";
                data += "isApplicationNull=" + String.valueOf(isApplicationNull) + "\n";
                data += "isSettingsNull=" + String.valueOf(isSettingsNull) + "\n";
                data += "uid=" + String.valueOf(uid);
                // Overwrites the same custom key on each failure, so a crash report shows only the
                // latest failed lookup.
                FirebaseCrashlytics.getInstance().setCustomKey("getCurrentUser", data);
            }
        }


        return currentUser;
    }

    public String printNiceDate(DateTime dateTime) {
        if (dateTime == null) {
            return "";
        }

        // Converts to the device zone first so "today" and the printed time match the user's
        // clock; a server date in UTC just before midnight can fall on another local day.
        dateTime = dateTime.withZone(DateTimeZone.getDefault());
        if (Util.isToday(dateTime)) {
            return appTodayDateFormatter.print(dateTime);
        } else {
            return appPastDateFormatter.print(dateTime);
        }
    }

    public void login(
            final Integer id,
            final String name,
            final String email,
            final String phone,
            final String token,
            final int status,
            final int type,
            final String signature,
            final int gender,
            final int maritalStatus,
            final int custom,
            final int birthYear,
            final boolean hasPassword,
            final boolean facebookLinked,
            final boolean googleLinked,
            final boolean appleLinked,
            final boolean isAnonymous,
            DateTime registeredAt,
            DateTime lastSubscribed
    ) {

        // The uid is saved before the user is written, so getCurrentUser can find the row once the
        // transaction below commits.
        application.mSettings.setCurrentUid(id);
        currentUser = new User();
        currentUser.uid = id;
        currentUser.name = name;
        currentUser.email = email;
        currentUser.phone = phone;
        currentUser.token = token;
        currentUser.setStatusInt(status);
        currentUser.setTypeInt(type);
        currentUser.signature = signature;
        currentUser.setGenderInt(gender);
        currentUser.setMaritalStatusInt(maritalStatus);
        currentUser.setCustomInt(custom);
        currentUser.birthYear = birthYear;
        currentUser.has_password = hasPassword;
        currentUser.facebook_linked = facebookLinked;
        currentUser.google_linked = googleLinked;
        currentUser.apple_linked = appleLinked;
        currentUser.is_anonymous = isAnonymous;
        // Null dates leave the User's fields at their defaults instead of clearing them.
        if (registeredAt != null) {
            currentUser.setRegisteredAt(registeredAt);
        }
        if (lastSubscribed != null) {
            currentUser.setLastSubscribedAt(lastSubscribed);
        }
        // Uses Realm's own executeTransaction, which commits on return and cancels if the block
        // throws, instead of the counted pair. The field keeps the unmanaged object; the managed
        // copy is fetched later by getCurrentUser.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(currentUser);
            }
        });
    }

    public void updateMyInfo(JSONObject result, WebAPI api) {
        // Besides the null check, this call reloads currentUser as a managed object, so the field
        // writes below go to Realm inside the transaction.
        if (getCurrentUser() == null) {
            return;
        }

        JSONObject userJson = null;
        String email;
        String phone;
        String name;
        String signature;
        int birthYear;
        int status;
        int type;
        int custom;
        int gender;
        int maritalStatus;
        boolean has_password;
        boolean facebook_linked;
        boolean google_linked;
        DateTime registeredAt = null;
        DateTime subscribedAt = null;

        try {
            // All JSON reads happen before beginTransaction, so a missing field throws before
            // anything is opened and the stored user stays unchanged. Unlike login, apple_linked
            // and is_anonymous are not updated here.
            userJson = result.getJSONObject("user");
            phone = userJson.getString("phone");
            email = userJson.getString("email");
            name = userJson.getString("name");
            // A missing signature becomes null and overwrites the stored one.
            signature = userJson.has("signature") ? userJson.getString("signature") : null;
            status = userJson.getInt("status");
            type = userJson.getInt("type");
            birthYear = userJson.getInt("birth_year");
            maritalStatus = userJson.getInt("marital_status");
            gender = userJson.getInt("gender");
            custom = userJson.getInt("custom");
            has_password = JSONUtil.getBoolean(userJson, "has_password", true);
            facebook_linked = JSONUtil.getBoolean(userJson, "facebook_linked", false);
            google_linked = JSONUtil.getBoolean(userJson, "google_linked", false);
            registeredAt = api.getEncryptedDate(userJson, "ra");
            subscribedAt = api.getEncryptedDate(userJson, "sbs");

            beginTransaction();

            currentUser.phone = phone;
            currentUser.email = email;
            currentUser.name = name;
            currentUser.setStatusInt(status);
            currentUser.setTypeInt(type);
            currentUser.signature = signature;

            currentUser.setCustomInt(custom);
            currentUser.setGenderInt(gender);
            currentUser.setMaritalStatusInt(maritalStatus);
            currentUser.birthYear = birthYear;
            currentUser.has_password = has_password;
            currentUser.facebook_linked = facebook_linked;
            currentUser.google_linked = google_linked;

            if (registeredAt != null) {
                currentUser.setRegisteredAt(registeredAt);
            }

            if (subscribedAt != null) {
                currentUser.setLastSubscribedAt(subscribedAt);
            }

            commitTransaction();
        } catch (JSONException e) {

        }

    }

    public void loginFromServerResponse(JSONObject result, WebAPI api) {
        DateTime registeredAt = null;
        DateTime lastSubscribedAt = null;

        // Logging out first wipes the whole database, so a new login starts from an empty store.
        logout();

        String token = JSONUtil.getString(result, "token");
        JSONObject user = JSONUtil.getObject(result, "user");

        Integer id = JSONUtil.getInt(user, "id");
        String phone = JSONUtil.getString(user, "phone");
        String email = JSONUtil.getString(user, "email");
        String name = JSONUtil.getString(user, "name");
        // signature is null when absent; the other fields fall back to whatever defaults the
        // JSONUtil getters use.
        String signature = user.has("signature") ? JSONUtil.getString(user, "signature") : null;
        int status = JSONUtil.getInt(user, "status");
        int type = JSONUtil.getInt(user, "type");
        int gender = JSONUtil.getInt(user, "gender");
        int maritalStatus = JSONUtil.getInt(user, "marital_status");
        int custom = JSONUtil.getInt(user, "custom");
        int birthYear = JSONUtil.getInt(user, "birth_year");
        boolean hasPassword = JSONUtil.getBoolean(user, "has_password", true);
        boolean facebookLinked = JSONUtil.getBoolean(user, "facebook_linked", false);
        boolean googleLinked = JSONUtil.getBoolean(user, "google_linked", false);
        boolean appleLinked = JSONUtil.getBoolean(user, "apple_linked", false);
        boolean isAnonymous = JSONUtil.getBoolean(user, "is_anonymous", false);
        registeredAt = api.getEncryptedDate(user, "ra");
        lastSubscribedAt = api.getEncryptedDate(user, "sbs");

        login(id, name, email, phone, token, status, type, signature, gender, maritalStatus, custom, birthYear, hasPassword, facebookLinked, googleLinked, appleLinked, isAnonymous, registeredAt, lastSubscribedAt);
    }

    public RealmResults<Question> getAllQuestions() {
        return mRealm
                .where(Question.class)
                .findAll()
        ;
    }

    /**
     * Sorted by name so lists show categories alphabetically.
     */
    public RealmResults<Category> getAllCategories() {
        return mRealm
                .where(Category.class)
                .sort("name", Sort.ASCENDING)
                .findAll()
        ;
    }

    public RealmResults<User> getAllUsers() {
        return mRealm
                .where(User.class)
                .findAll()
        ;
    }

    public RealmResults<Question> getAllQuestions(QuestionType type, QuestionStatus status, boolean mine, Category category) {
        // Passes null as the search text, so no word filter applies.
        return getQuestions(null, type, status, mine, category);
    }

    public RealmResults<Question> getQuestions(QuestionListType questionListType, QuestionType questionType, Category category, SortByType sortByType, boolean unreadOnly) {
        // Answered (hidden) questions are included by default.
        return getQuestions(questionListType, questionType, category, sortByType, unreadOnly, true);
    }


    public RealmResults<Question> getQuestions(QuestionListType questionListType, QuestionType questionType, Category category, SortByType sortByType, boolean unreadOnly, boolean includeAnsweredQuestions) {
        RealmQuery<Question> query = mRealm
                .where(Question.class)
        ;

        // MY_QUESTIONS and MY_AND_SAVED_QUESTIONS read user.uid, so they need a signed-in user.
        User user = getCurrentUser();

        if (questionListType == QuestionListType.MY_QUESTIONS) {
            query = query.equalTo("poster.uid", user.uid);
        } else if (questionListType == QuestionListType.LIVE_QUESTIONS) {
            query = query.equalTo("status", QuestionStatus.LIVE.value);
        } else if (questionListType == QuestionListType.ARCHIVED_QUESTIONS) {
            query = query.equalTo("status", QuestionStatus.ARCHIVED.value);
        } else if (questionListType == QuestionListType.MY_SAVED_QUESTIONS) {
            query = query.equalTo("saved", true);
        } else if (questionListType == QuestionListType.MY_AND_SAVED_QUESTIONS) {
            // The group keeps the OR local, so the filters added later still AND with both
            // branches.
            query = query.beginGroup();
            query = query.equalTo("saved", true).or().equalTo("poster.uid", user.uid);
            query = query.endGroup();
        }

        if (unreadOnly) {
            query = query.equalTo("read", false);
        }

        if (!includeAnsweredQuestions) {
            query = query.equalTo("hidden", false);
        }

        // UNKNOWN works as "any type".
        if (questionType != QuestionType.UNKNOWN) {
            query = query.equalTo("type", questionType.value);
        }

        // Notification entries appear only in the live list; every other list, including a null
        // list type, excludes them.
        if (questionListType != QuestionListType.LIVE_QUESTIONS) {
            query = query.equalTo("is_notification", false);
        }

        // category_ids is a comma-separated list, and the four patterns match the id at any
        // position without partial matches. For cid 5: "3,5,7" matches the contains test, "5,7"
        // the prefix, "3,5" the suffix and "5" the equality, while "15,50" matches none.
        if (category != null) {
            query = query
                    .beginGroup()
                    .contains("category_ids", "," + category.cid.toString() + ",")
                    .or()
                    .beginsWith("category_ids", category.cid.toString() + ",")
                    .or()
                    .endsWith("category_ids", "," + category.cid.toString())
                    .or()
                    .equalTo("category_ids", category.cid.toString())
                    .endGroup();
        }


        if (sortByType != SortByType.RECENT && (sortByType == SortByType.SAVED_LAST_7_DAYS || sortByType == SortByType.SAVED_LAST_30_DAYS)) {
            // Only return questions updated in the last 7 days or last 30 days
            DateTime fromDate = new DateTime();

            if (sortByType == SortByType.SAVED_LAST_7_DAYS) {
                // minusDays(6) plus truncation to midnight gives seven calendar days counting
                // today; at 15:00 on a Wednesday the window starts at 00:00 the previous Thursday.
                // The 30-day case uses 29 in the same way.
                fromDate = fromDate.minusDays(6); // so it includes today in sorting
                // Rebuilt at hour 0 in the default zone, so the cutoff is local midnight, not the
                // current time of day.
                fromDate = new DateTime(fromDate.getYear(), fromDate.getMonthOfYear(),
                        fromDate.getDayOfMonth(), 0, 0);
            } else { // SortByType.SAVED_LAST_30_DAYS
                fromDate = fromDate.minusDays(29); // so it includes today in sorting
                fromDate = new DateTime(fromDate.getYear(), fromDate.getMonthOfYear(),
                        fromDate.getDayOfMonth(), 0, 0);
            }

            query = query.greaterThanOrEqualTo("updated_at", fromDate.toDate());
        }

        String[] sortFields;
        Sort[] sortDirections;
        int sortIndex = 0;

        // RECENT sorts by updated_at then qid. Every other type first puts the most-saved
        // questions on top, so the arrays get one more slot, and sortIndex keeps the following
        // entries after it.
        if (sortByType == SortByType.RECENT) {
            sortFields = new String[2];
            sortDirections = new Sort[2];
        } else {
            sortFields = new String[3];
            sortDirections = new Sort[3];
            sortFields[sortIndex] = "total_saved";
            sortDirections[sortIndex] = Sort.DESCENDING;
            sortIndex++;
        }

        sortFields[sortIndex] = "updated_at";
        sortDirections[sortIndex++] = Sort.DESCENDING;

        // qid breaks ties between equal timestamps, so the order stays stable across refreshes.
        sortFields[sortIndex] = "qid";
        sortDirections[sortIndex++] = Sort.DESCENDING;

        return query
                .sort(sortFields, sortDirections)
                .findAll();
    }

    public Integer[] getQuestionIds(DateTime date, Integer totalSaved) {
        RealmResults<Question> questions;

        RealmQuery<Question> query = mRealm
                .where(Question.class);

        // A null totalSaved matches on the exact update time. Otherwise both refreshed_at and
        // total_saved must equal the arguments, which finds rows that share a position in the
        // saved-count ordering.
        if (totalSaved == null) {
            query = query.equalTo("updated_at", date.toDate());
        } else {
            query = query.equalTo("refreshed_at", date.toDate());
            query = query.equalTo("total_saved", totalSaved);
        }
        questions = query.findAll();

        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question != null && question.isValid()) {
                ids.add(question.qid);
            }
        }

        // Returns null instead of an empty array when nothing matches, so callers must check for
        // null.
        return (! ids .isEmpty()) ? ids.toArray(new Integer[0]) : null;
    }

    public RealmResults<Category> getRootCategories() {
        return mRealm
                .where(Category.class)
                .isNull("parent_id")
                .findAll()
        ;
    }

    public RealmResults<Question> getQuestions(String query, QuestionType type, QuestionStatus status, boolean mine, Category category) {
        RealmQuery<Question> questionRealmQuery = mRealm
                .where(Question.class)
        ;

        if (type != QuestionType.UNKNOWN) {
            // This overload filters on the questionType and questionStatus fields; UNKNOWN skips
            // either filter.
            questionRealmQuery = questionRealmQuery.equalTo("questionType", type.value);
        }

        if (status != QuestionStatus.UNKNOWN) {
            questionRealmQuery = questionRealmQuery.equalTo("questionStatus", status.value);
        }

        User user = getCurrentUser();
        if (mine) {
            questionRealmQuery = questionRealmQuery.equalTo("poster.uid", user.uid);
        }

        if (! Util.isStringEmpty(query)) {
            // Splits on single spaces. Each word must appear, case-insensitively, in the title,
            // detail or poster name; the per-word groups join with Realm's implicit AND.
            String[] words = query.split(" ");
            if (words.length > 0) {
                if (words.length > 1) {
                    // An outer group is added only for more than one word, keeping the word
                    // filters together before the category filter is appended.
                    questionRealmQuery = questionRealmQuery.beginGroup();
                }

                for (String word : words) {
                    questionRealmQuery = questionRealmQuery
                            .beginGroup()
                            .contains("title", word, Case.INSENSITIVE)
                            .or()
                            .contains("detail", word, Case.INSENSITIVE)
                            .or()
                            .contains("poster.name", word, Case.INSENSITIVE)
                            .endGroup()
                    ;
                }

                if (words.length > 1) {
                    questionRealmQuery = questionRealmQuery.endGroup();
                }
            }
        }

        if (category != null) {
            // Matches the category or any descendant, checking each id as ",id," in
            // category_ids_commas so that id 5 does not match 15.
            ArrayList<Integer> ids = category.selfAndDescendantIds(this);
            if (! ids.isEmpty()) {
                questionRealmQuery = questionRealmQuery.beginGroup();

                for (int i = 0; i < ids.size(); i++) {
                    Integer id = ids.get(i);
                    // The OR goes between ids, never before the first one, so the group starts
                    // with a plain condition.
                    if (i > 0) {
                        questionRealmQuery = questionRealmQuery.or();
                    }
                    questionRealmQuery = questionRealmQuery.contains("category_ids_commas", "," + id + ",", Case.INSENSITIVE);
                }

                questionRealmQuery = questionRealmQuery.endGroup();
            }
        }

        return questionRealmQuery
                .findAll()
                .sort("updated_at", Sort.DESCENDING);
    }

    public ArrayList<Category> getOrderedSelfAndDescendantCategories(Category category) {
        ArrayList<Category> selfAndDescendantCategories = new ArrayList<Category>();

        RealmQuery<Category> query = mRealm
                .where(Category.class);

        // With null the list starts with the root categories and null itself is not added.
        // Otherwise the category comes first, followed by its children's subtrees.
        if (category == null) {
            query = query.isNull("parent_id");
        } else {
            query = query.equalTo("parent_id", category.cid);
            selfAndDescendantCategories.add(category);
        }

        RealmResults<Category> subCategories = query
            .sort("name", Sort.ASCENDING)
            .findAll();

        // Depth-first pre-order with siblings in name order: a root A with children C and B gives
        // [A, B, B's children..., C, C's children...].
        for (Category subCategory : subCategories) {
            ArrayList<Category> branchOfCategories =
            getOrderedSelfAndDescendantCategories(subCategory);

            selfAndDescendantCategories.addAll(branchOfCategories);
        }

        return selfAndDescendantCategories;
    }

    public void beginTransaction() {
        // Every beginTransaction must be matched by exactly one commitTransaction; an extra commit
        // drives the count below zero and an extra begin keeps Realm's transaction open. Example:
        // begin (1, opens), begin (2), commit (1), commit (0, commits).
        ++mRealmTransactionCount;
        if (mRealmTransactionCount == 1) {
            mRealm.beginTransaction();
        }
    }

    public void commitTransaction() {
        --mRealmTransactionCount;
        if (mRealmTransactionCount == 0) {
            mRealm.commitTransaction();
        }
    }

    public DateTime getDateTimeInServerFormat(String dateStr) {
        if (!Util.isStringEmpty(dateStr)) {
            // Parses as UTC; text that does not fit "yyyy-MM-dd HH:mm:ss" makes Joda throw
            // IllegalArgumentException.
            return serverDateFormatter.parseDateTime(dateStr);
        } else {
            return null;
        }
    }

    // Accepts an id given as a String or an Integer; returns null unless it is positive
    public Integer getValidObjectId(Object id) {
        Integer validId = 0;

        if (id instanceof String) {
            // A non-numeric string throws NumberFormatException; "12" gives 12, and "0" or "-3"
            // give null. Any other type stays 0 and gives null.
            validId = Integer.parseInt((String) id);
        } else if (id instanceof Integer) {
            validId = (Integer)id;
        }

        if (validId > 0) {
            return validId;
        } else {
            return null;
        }
    }

    public String transS(String name) {
        return transS(name, TRANSFORMAT.ORIGINAL);
    }

    public String transS(String name, TRANSFORMAT transformat) {
        // Looks the name up as a string resource of this package; when none exists (id 0) the name
        // itself is returned, then recased.
        int id = application.getResources().getIdentifier(name, "string", mPackageName);
        if (id != 0) {
            name = application.getString(id);
        }

        if (transformat == TRANSFORMAT.UPPERCASE) {
            name = name.toUpperCase();
        } else if (transformat == TRANSFORMAT.LOWERCASE) {
            name = name.toLowerCase();
        }

        return name;
    }

    public String transI(int id) {
        return transI(id, TRANSFORMAT.ORIGINAL);
    }

    public String transI(int id, TRANSFORMAT transformat) {
        // id must name an existing string resource, or Android throws Resources.NotFoundException.
        String name = application.getString(id);

        if (transformat == TRANSFORMAT.UPPERCASE) {
            name = name.toUpperCase();
        } else if (transformat == TRANSFORMAT.LOWERCASE) {
            name = name.toLowerCase();
        }

        return name;
    }

    public Question getQuestionById(Integer qid) {
        // Returns null when no question has this qid.
        return mRealm
                .where(Question.class)
                .equalTo("qid", qid)
                .findFirst()
        ;
    }

    public Integer[] getQuestionIdsAfter(DateTime date) {
        RealmResults<Question> questions;

        RealmQuery<Question> query = mRealm
                .where(Question.class);

        // Realm queries are changed in place, so this filter applies even though the result is not
        // reassigned.
        query.greaterThanOrEqualTo("updated_at", date.toDate());

        questions = query.findAll();


        // null rather than an empty array means "none", as in getQuestionIds.
        if (questions == null || questions.isEmpty()) {
            return null;
        }

        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question != null && question.isValid()) {
                ids.add(question.qid);
            }
        }

        return (! ids .isEmpty()) ? ids.toArray(new Integer[0]) : null;
    }

    public void removeQuestions(DateTime date, QuestionStatus status, boolean doTransaction) {
        RealmResults<Question> questions;

        if (doTransaction) {
            beginTransaction();
        }

        RealmQuery<Question> query = mRealm
                .where(Question.class);

        query = query.equalTo("status", status.value);

        query = query.greaterThanOrEqualTo("updated_at", date.toDate());

        questions = query.findAll();

        // Ids are collected before the delete, because deleted Question objects become invalid and
        // their qid can no longer be read.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question != null && question.isValid()) {
                ids.add(question.qid);
            }
        }

        // Remove answers
        if (! ids .isEmpty()) {
            mRealm
                    .where(Answer.class)
                    .in("question_id", ids.toArray(new Integer[0]))
                    .findAll().deleteAllFromRealm()
            ;
        }

        // Remove questions
        questions
            .deleteAllFromRealm();

        if (doTransaction) {
            commitTransaction();
        }
    }

    public Question getLastUpdatedQuestion(QuestionStatus status) {
        RealmQuery<Question> query = mRealm
                .where(Question.class);

        // Returns the matching question with the newest updated_at, or null if the status has
        // none.
        query = query.equalTo("status", status.value);

        return query
                .sort("updated_at", Sort.DESCENDING)
                .findFirst();
    }


    public boolean isUserAnonymous() {
        User user = getCurrentUser();
        // A missing user counts as anonymous.
        return (user == null || user.isAnonymous());
    }

    public void pauseTimer() {
        if (mDonatePopupTimerStart == null) {
            return;
        }

        // A second call before resumeTimer moves the pause start later, so only the last pause
        // span is added back.
        mDonatePopupTimerPauseStart = new DateTime();
    }

    public void resumeTimer() {
        if (mDonatePopupTimerStart == null || mDonatePopupTimerPauseStart == null) {
            return;
        }

        long diff = new DateTime().getMillis() - mDonatePopupTimerPauseStart.getMillis();
        // minus(-diff) adds the pause length to the start. Started 10:00, paused 10:05, resumed
        // 10:15: diff is 10 minutes, the start becomes 10:10, and elapsed time at 10:15 reads 5
        // minutes.
        mDonatePopupTimerStart = mDonatePopupTimerStart.minus(-diff);
        mDonatePopupTimerPauseStart = null;
    }

    public void startDonatePopupTimer(boolean shouldStart) {
        if (shouldStart) {
            if (mDonatePopupTimerStart == null) {
                mDonatePopupTimerStart = new DateTime();
            }
        } else {
            // Turning the timer off also drops any pending pause, so a later resume does nothing
            // until the timer is started again.
            mDonatePopupTimerStart = null;
            mDonatePopupTimerPauseStart = null;
        }

    }

    public void justSubscribed() {
        // The transaction opens before getCurrentUser because setJustDonatedDate writes to the
        // managed user. The commit runs even when there is no user, keeping the counter balanced.
        beginTransaction();
        User user = getCurrentUser();
        if (user != null) {
            user.setJustDonatedDate(new DateTime());
        }

        commitTransaction();
    }

    // Marks own and saved questions as read unless the given ids list them as unread, and marks the listed ones unread
    public void syncUnreadQuestions(Integer[] unreadQuestionIds) {
        User user = getCurrentUser();
        // Anonymous users have no own or saved questions to sync.
        if (user == null || user.isAnonymous()) {
            return;
        }

        beginTransaction();

        RealmQuery<Question> query = mRealm
                .where(Question.class);

        // Realm queries are changed in place, so this group applies without reassignment and
        // restricts the first pass to saved or own questions.
        query
                .beginGroup()
                .equalTo("saved", true)
                .or()
                .equalTo("poster.uid", user.uid)
                .endGroup();

        query = query.equalTo("read", false);

        query = query
                .beginGroup()
                .not().in("qid", unreadQuestionIds)
                .endGroup();

        query
                .findAll()
                .setBoolean("read", true);

        // Mark the listed questions as unread
        query = mRealm
                .where(Question.class);

        // This pass is not limited to saved or own questions: any listed qid that is currently
        // read is marked unread.
        query = query.in("qid", unreadQuestionIds);
        query = query.equalTo("read", true);

        query
                .findAll()
                .setBoolean("read", false);

        commitTransaction();
    }

    /**
     * Sets read on every saved or own question in one bulk update; anonymous or missing users do
     * nothing.
     */
    public void testMakeAllMyQuestionsRead(boolean read) {
        User user = getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return;
        }

        beginTransaction();

        RealmQuery<Question> query = mRealm
                .where(Question.class);

        query
                .beginGroup()
                .equalTo("saved", true)
                .or()
                .equalTo("poster.uid", user.uid)
                .endGroup();

        query
                .findAll()
                .setBoolean("read", read);

        commitTransaction();
    }
}
