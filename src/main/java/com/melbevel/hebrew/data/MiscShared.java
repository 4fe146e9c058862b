/*
 * Gives typed get and set access to app state kept through the Misc model in the DB held by mDb.
 * Each accessor turns a fixed key constant into a Misc call for an integer, boolean, string or
 * DateTime, so callers never handle raw key strings. Paging state for question lists is kept per
 * list setup: variableKeyFor joins a base prefix with the list type, question type, filter id,
 * sort type and search text, so each combination keeps its own min and max update dates,
 * reached-start and reached-end flags and saved totals. A few getters add logic on top, such as
 * date defaults and the holiday message timing checks.
 */
package com.melbevel.hebrew.data;

import com.melbevel.hebrew.data.model.Misc;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.SortByType;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class MiscShared {
    
    //==========================================================================
    //////// MARK: - MiscShared - Static/Final Variables

    private final static String kTotalLiveQuestionsKey = "TotalLiveQuestions";
    private final static String kTotalArchivedQuestions = "TotalArchivedQuestions";

    // One Time Keys
    private final static String kMaxUpdateDateSavedQuestionIds = "MaxUpdateDateSavedQuestionId";
    /**
     * The stored key text differs from the constant name; the string, not the constant, is what
     * identifies the saved entry.
     */
    private final static String kUpdatedQuestionIdsLastRequestDate = "UnexposedQuestionIdsLastRequestDate";

    // Variable Keys
    private final static String kMinUpdateDate = "MinUpdateDate_";
    private final static String kMaxUpdateDate = "MaxUpdateDate_";
    private final static String kHasReachedEnd = "HasReachedEnd_";
    private final static String kHasReachedStart = "HasReachedStart_";
    private final static String kMaxTotalSaved = "MaxTotalSaved_";
    private final static String kMinTotalSaved = "MinTotalSaved_";


    /**
     * Remaining fixed keys for prompts, holiday state, the ask-question draft, badge counts, sort
     * choice and donation paging.
     */
    private final static String kHasAskedForReview = "HasAskedForReview";
    private final static String kCheckVersionLastAskedDate = "CheckVersionLastAskedDate";
    private final static String kIsHoliday = "IsHoliday";
    private final static String kCheckHolidayLastCheckedDate = "CheckHolidayLastCheckedDate";
    private final static String kNextNonHolidayDate = "NextNonHolidayDate";
    private final static String kHolidayMessage = "HolidayMessage";
    private final static String kAskQuestionDraftTitle = "AskQuestionDraftTitle";
    private final static String kAskQuestionDraftDetail = "AskQuestionDraftDetail";
    
    private final static String kAskQuestionDraftIsPrivate = "AskQuestionDraftIsPrivate";
    private final static String kMyQuestionBadgeCount = "MyQuestionsBadgeCount";

    private final static String kLastShownHolidayMessageError = "LastShownHolidayMessageError";
    private final static String kLastSortByTypeChosen = "LastSortByTypeChosen";
    private final static String kLastAskedOpenPushNotificationSettingsDate = "LastAskedOpenPushNotificationSettingsDate";

    private final static String kMyDonationsTotal = "MyDonationsTotal";
    private final static String kMyDonationsMinUpdateDate = "MyDonationsMinUpdateDate";
    private final static String kMyDonationsMaxUpdateDate = "MyDonationsMaxUpdateDate";
    private final static String kMyDonationsHasReachedEnd = "MyDonationsHasReachedEnd";
    private final static String kDailyGiverTotalActive = "DailyGiverTotalActive";
    //==========================================================================
    //////// MARK: - MiscShared - Constructor
    
    public static MiscShared newInstance(DB db) {
        
        // The only place shown that sets mDb; an instance made with the implicit constructor has a
        // null mDb, and every accessor passes that field on to Misc.
        MiscShared miscShared = new MiscShared();
        miscShared.mDb = db;
        
        return miscShared;
        
    }

    //==========================================================================
    //////// MARK: - MiscShared - TotalLiveQuestions
    
    public void setTotalLiveQuestions(Integer totalLiveQuestions) {

        // The value is handed to Misc unchanged, including null.
        Misc.setNumberIntegerForKey(totalLiveQuestions, kTotalLiveQuestionsKey, mDb);

    }

    public Integer totalLiveQuestions() {

        // Passes 0 as the fallback value, used alongside the key lookup.
        return Misc.numberIntegerForKey(kTotalLiveQuestionsKey, 0, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - TotalArchivedQuestions
    
    public void setTotalArchivedQuestions(Integer totalArchivedQuestions) {

        Misc.setNumberIntegerForKey(totalArchivedQuestions, kTotalArchivedQuestions, mDb);

    }

    public Integer totalArchivedQuestions() {

        return Misc.numberIntegerForKey(kTotalArchivedQuestions, 0, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MaxUpdateDateSavedQuestionIds
    
    public DateTime maxUpdateDateSavedQuestionId() {

        // Can give null; unlike updatedQuestionIdsLastRequestDate, no default date is put in its
        // place.
        return Misc.dateForKey(kMaxUpdateDateSavedQuestionIds, mDb);

    }

    public void setMaxUpdateDateSavedQuestionIds(DateTime maxUpdateDateSavedQuestionIds) {

        Misc.setDateForKey(maxUpdateDateSavedQuestionIds, kMaxUpdateDateSavedQuestionIds, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - Variable Misc Model
    
    private String variableKeyFor(String baseKey,
                                  QuestionListType questionListType,
                                  QuestionType questionType,
                                  Integer filterElasticSearchId,
                                  SortByType sortByType,
                                  String searchQuestionsString) {

        // A null filter id is written as -1, so null and an explicit -1 produce the same key and
        // share stored state.
        if (filterElasticSearchId == null) { filterElasticSearchId = -1; }
        // A null search string becomes empty, so null and "" share one key.
        if (searchQuestionsString == null) { searchQuestionsString = ""; }

        // Parts are joined in a fixed order, so getters and setters agree only while this order
        // stays the same. For example, prefix "MinUpdateDate_" with list value 1, question value
        // 2, null filter, sort value 0 and null search gives "MinUpdateDate_1_2_-1_0_S_". The
        // "_S_" marker comes before the free-form search text.
        return baseKey
                + questionListType.value + "_" + questionType.value + "_" + filterElasticSearchId + "_"
                + sortByType.value + "_S_"
                + searchQuestionsString;

    }

    //==========================================================================
    //////// MARK: - MiscShared - MinUpdateDate

    public DateTime minUpdateDateFor(QuestionListType questionListType,
                                     QuestionType questionType,
                                     Integer filterElasticSearchId,
                                     SortByType sortByType,
                                     String searchQuestionsString) {

        // Each call rebuilds the key from its arguments; the setter must be called with the same
        // five values for this getter to find what it wrote.
        String key = variableKeyFor(kMinUpdateDate,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Can give null when nothing was stored for this combination; the caller has to handle
        // that.
        return Misc.dateForKey(key, mDb);

    }

    public void setMinUpdateDateFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString,
                                    DateTime minUpdateDate) {

        String key = variableKeyFor(kMinUpdateDate,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Written under the same key that minUpdateDateFor builds from matching arguments.
        Misc.setDateForKey(minUpdateDate, key, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MaxUpdateDate

    public DateTime maxUpdateDateFor(QuestionListType questionListType,
                                     QuestionType questionType,
                                     Integer filterElasticSearchId,
                                     SortByType sortByType,
                                     String searchQuestionsString) {

        // Uses the max prefix, so the max date for a combination is kept apart from its min date.
        String key = variableKeyFor(kMaxUpdateDate,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        return Misc.dateForKey(key, mDb);

    }

    public void setMaxUpdateDateFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString,
                                    DateTime maxUpdateDate) {

        String key = variableKeyFor(kMaxUpdateDate,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        Misc.setDateForKey(maxUpdateDate, key, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - HasReachedEnd

    public Boolean hasReachedEndFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString) {

        String key = variableKeyFor(kHasReachedEnd,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Defaults to false, so a combination that was never marked reads as not at the end.
        return Misc.booleanForKey(key, false, mDb);

    }

    public void setHasReachedEndFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString,
                                    Boolean hasReachedEnd) {

        String key = variableKeyFor(kHasReachedEnd,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Any earlier flag for the same combination is replaced by this value.
        Misc.setBooleanForKey(hasReachedEnd, key, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - HasReachedStart

    public void setHasReachedStartFor(QuestionListType questionListType,
                                      QuestionType questionType,
                                      Integer filterElasticSearchId,
                                      SortByType sortByType,
                                      String searchQuestionsString,
                                      Boolean hasReachedStart) {

        // Key is built with the start prefix, separate from the reached-end flag of the same
        // combination.
        String key = variableKeyFor(kHasReachedStart,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        Misc.setBooleanForKey(hasReachedStart, key, mDb);

    }

    public Boolean hasReachedStartFor(QuestionListType questionListType,
                                      QuestionType questionType,
                                      Integer filterElasticSearchId,
                                      SortByType sortByType,
                                      String searchQuestionsString) {

        String key = variableKeyFor(kHasReachedStart,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Defaults to false, matching hasReachedEndFor.
        return Misc.booleanForKey(key, false, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MaxTotalSaved

    public void setMaxTotalSavedFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString,
                                    Integer maxTotalSaved) {

        String key = variableKeyFor(kMaxTotalSaved,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Saved per combination, like the dates and flags above.
        Misc.setNumberIntegerForKey(maxTotalSaved, key, mDb);

    }

    public Integer maxTotalSavedFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString) {

        String key = variableKeyFor(kMaxTotalSaved,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // No default value is passed here, unlike the fixed totals such as totalLiveQuestions.
        return Misc.numberIntegerForKey(key, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MinTotalSaved

    public void setMinTotalSavedFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString,
                                    Integer minTotalSaved) {

        String key = variableKeyFor(kMinTotalSaved,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Uses the min prefix, so min and max totals of one combination are stored apart.
        Misc.setNumberIntegerForKey(minTotalSaved, key, mDb);

    }

    public Integer minTotalSavedFor(QuestionListType questionListType,
                                    QuestionType questionType,
                                    Integer filterElasticSearchId,
                                    SortByType sortByType,
                                    String searchQuestionsString) {

        String key = variableKeyFor(kMinTotalSaved,
                questionListType, questionType, filterElasticSearchId, sortByType, searchQuestionsString);

        // Same lookup form as maxTotalSavedFor, with no default value passed.
        return Misc.numberIntegerForKey(key, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - HasAskedForReview
    
    public Boolean hasAskedForReview() {
        
        // Defaults to false until setHasAskedForReview stores a value.
        return Misc.booleanForKey(kHasAskedForReview,false, mDb);
        
    }
    
    public void setHasAskedForReview(Boolean hasAskedForReview) {

        Misc.setBooleanForKey(hasAskedForReview, kHasAskedForReview, mDb);

    }
    
    //==========================================================================
    //////// MARK: - MiscShared - UpdatedQuestionIdsLastRequestDate
    
    public void setUpdatedQuestionIdsLastRequestDate(DateTime updatedQuestionIdsLastRequestDate) {

        Misc.setDateForKey(updatedQuestionIdsLastRequestDate, kUpdatedQuestionIdsLastRequestDate, mDb);

    }

    public DateTime updatedQuestionIdsLastRequestDate() {

        // Can come back null when nothing has been saved yet.
        DateTime date = Misc.dateForKey(kUpdatedQuestionIdsLastRequestDate, mDb);

        if (date == null) {
            // Falls back to the epoch instant, 1970-01-01T00:00Z, so callers always get a date.
            // This default is not written back, so the key stays empty until the setter is called.
            date = new DateTime(0);
        }

        return date;

    }

    //==========================================================================
    //////// MARK: - MiscShared - CheckVersionLastAskedDate

    public DateTime checkVersionLastAskedDate() {

        // Unlike updatedQuestionIdsLastRequestDate, the default chosen below is also saved.
        DateTime date = Misc.dateForKey(kCheckVersionLastAskedDate, mDb);

        if (date == null) {
            date = new DateTime(0);
            // Writing the epoch back means the next call finds a stored value and skips this
            // branch.
            setCheckVersionLastAskedDate(date);
        }

        return date;

    }

    public void setCheckVersionLastAskedDate(DateTime checkVersionLastAskedDate) {
        Misc.setDateForKey(checkVersionLastAskedDate, kCheckVersionLastAskedDate, mDb);
    }

    //==========================================================================
    //////// MARK: - MiscShared - IsHoliday

    public Boolean isHoliday() {

        // Reads the same key as isHolidayNumber through the boolean lookup, with false as the
        // default.
        return Misc.booleanForKey(kIsHoliday,false, mDb);

    }

    public Boolean isHolidayNumber() {

        // Same key as isHoliday, read through a different Misc method with no default passed.
        return Misc.booleanNumberForKey(kIsHoliday, mDb);

    }

    public void setIsHoliday(Boolean isHoliday) {
        
        Misc.setBooleanForKey(isHoliday, kIsHoliday, mDb);
        
    }
    
    //==========================================================================
    //////// MARK: - MiscShared - CheckHolidayLastCheckedDate
    
    public DateTime checkHolidayLastCheckedDate() {

        // Can give null before the first check has been saved.
        return Misc.dateForKey(kCheckHolidayLastCheckedDate, mDb);

    }

    public void setCheckHolidayLastCheckedDate(DateTime checkHolidayLastCheckedDate) {
        Misc.setDateForKey(checkHolidayLastCheckedDate, kCheckHolidayLastCheckedDate, mDb);
    }
    
    //==========================================================================
    //////// MARK: - MiscShared - LastAskedOpenPushNotificationSettingsDate
    
    public void setLastAskedOpenPushNotificationSettingsDate(DateTime lastAskedOpenPushNotificationSettingsDate) {

        Misc.setDateForKey(lastAskedOpenPushNotificationSettingsDate, kLastAskedOpenPushNotificationSettingsDate, mDb);
        
    }

    public DateTime lastAskedOpenPushNotificationSettingsDate() {
        
        return Misc.dateForKey(kLastAskedOpenPushNotificationSettingsDate, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - NextNonHolidayDate
    
    public DateTime nextNonHolidayDate() {
        
        // Can give null when no date has been saved.
        return Misc.dateForKey(kNextNonHolidayDate, mDb);

    }

    public void setNextNonHolidayDate(DateTime nextNonHolidayDate) {
        Misc.setDateForKey(nextNonHolidayDate, kNextNonHolidayDate, mDb);
    }

    //==========================================================================
    //////// MARK: - MiscShared - HolidayMessage

    public void setHolidayMessage(String holidayMessage) {

        Misc.setStringForKey(holidayMessage, kHolidayMessage, mDb);

    }

    public String holidayMessage() {

        // No default is passed here, unlike the draft getters below, which default to an empty
        // string.
        return Misc.stringForKey(kHolidayMessage, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - DraftTitle

    public void setDraftTitle(String draftTitle) {

        Misc.setStringForKey(draftTitle, kAskQuestionDraftTitle, mDb);

    }

    public String draftTitle() {

        // Defaults to an empty string, so an unsaved draft reads as blank text.
        return Misc.stringForKey(kAskQuestionDraftTitle, "", mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - DraftDetail

    public void setDraftDetail(String draftDetail) {

        Misc.setStringForKey(draftDetail, kAskQuestionDraftDetail, mDb);

    }

    public String draftDetail() {

        // Defaults to an empty string, like draftTitle.
        return Misc.stringForKey(kAskQuestionDraftDetail, "", mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - DraftIsPrivate

    public void setDraftIsPrivate(boolean draftIsPrivate) {

        Misc.setBooleanForKey(draftIsPrivate, kAskQuestionDraftIsPrivate, mDb);

    }

    public boolean draftIsPrivate(boolean defaultValue) {

        // The caller chooses the default, which is used when no draft privacy flag has been saved.
        return Misc.booleanForKey(kAskQuestionDraftIsPrivate, defaultValue, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MyQuestionsBadgeCount

    public void setMyQuestionsBadgeCount(Integer myQuestionsBadgeCount) {
        Misc.setNumberIntegerForKey(myQuestionsBadgeCount, kMyQuestionBadgeCount, mDb);
    }

    public Integer myQuestionsBadgeCount() {
        // Defaults to 0 when no count has been saved.
        return Misc.numberIntegerForKey(kMyQuestionBadgeCount, 0, mDb);
    }

    //==========================================================================
    //////// MARK: - MiscShared - LastShownHolidayMessageError

    public void setLastShownHolidayMessageError(DateTime lastShownHolidayMessageError) {

        // The saved time is what justShownHolidayMessage and shouldShowHolidayMessage measure
        // against.
        Misc.setDateForKey(lastShownHolidayMessageError, kLastShownHolidayMessageError, mDb);

    }

    public DateTime lastShownHolidayMessageError() {

        return Misc.dateForKey(kLastShownHolidayMessageError, mDb);

    }

    /**
     * True only when a time is saved and fewer than 10 whole seconds have passed since it.
     */
    public boolean justShownHolidayMessage() {

        DateTime date = lastShownHolidayMessageError();
        if (date == null) {
            return false;
        }

        // secondsBetween counts whole seconds, so 9.8 seconds counts as 9. A saved time in the
        // future gives a negative count.
        Seconds period = Seconds.secondsBetween(date, new DateTime());
        // For example, a time saved 4 seconds ago returns true and one saved 12 seconds ago
        // returns false; a negative count from a future time also returns true.
        return (period.getSeconds() < 10);

    }

    /**
     * True when no time is saved, or when at least 3 whole seconds have passed since the saved
     * time.
     */
    public boolean shouldShowHolidayMessage() {

        DateTime date = lastShownHolidayMessageError();
        if (date != null) {
            // The count drops partial seconds, so 2.9 seconds counts as 2 and the check below
            // fails.
            Seconds period = Seconds.secondsBetween(date,  new DateTime());
            // Between 3 and 9 seconds after the saved time, both this check and
            // justShownHolidayMessage return true.
            return (period.getSeconds() >= 3);
        }
        // With no time saved there is nothing to wait for, so the message may be shown.
        return true;

    }

    //==========================================================================
    //////// MARK: - MiscShared - LastSortByTypeChosen
    
    public SortByType lastSortByTypeChosen() {
        
        // Reads the stored integer, with RECENT's value as the default, and maps it back through
        // SortByType.fromInt.
        return SortByType.fromInt(Misc.numberIntegerForKey(kLastSortByTypeChosen, SortByType.RECENT.value, mDb));
        
    }
    
    public void setLastSortByTypeChosen(SortByType lastSortByTypeChosen) {

        // Stores the enum's integer value rather than its name, so changing an existing type's
        // value changes what saved choices map to.
        Misc.setNumberIntegerForKey(lastSortByTypeChosen.value, kLastSortByTypeChosen, mDb);
        
    }

    //==========================================================================
    //////// MARK: - MiscShared - MyDonationsTotal
    
    public void setMyDonationsTotal(Integer myDonationsTotal) {

        // Saved under a fixed key, not per list combination like the question totals.
        Misc.setNumberIntegerForKey(myDonationsTotal, kMyDonationsTotal, mDb);

    }

    public Integer myDonationsTotal() {

        // Defaults to 0 when nothing has been saved.
        return Misc.numberIntegerForKey(kMyDonationsTotal, 0, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MyDonationsMinUpdateDate

    public void setMyDonationsMinUpdateDate(DateTime myDonationsMinUpdateDate) {

        Misc.setDateForKey(myDonationsMinUpdateDate, kMyDonationsMinUpdateDate, mDb);

    }

    public DateTime myDonationsMinUpdateDate() {

        // Can give null before any donation paging has been saved.
        return Misc.dateForKey(kMyDonationsMinUpdateDate, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MyDonationsMaxUpdateDate

    public void setMyDonationsMaxUpdateDate(DateTime myDonationsMaxUpdateDate) {

        Misc.setDateForKey(myDonationsMaxUpdateDate, kMyDonationsMaxUpdateDate, mDb);

    }

    public DateTime myDonationsMaxUpdateDate() {

        // Can give null, like myDonationsMinUpdateDate.
        return Misc.dateForKey(kMyDonationsMaxUpdateDate, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - MyDonationsHasReachedEnd

    public void setMyDonationsHasReachedEnd(Boolean myDonationsHasReachedEnd) {

        Misc.setBooleanForKey(myDonationsHasReachedEnd, kMyDonationsHasReachedEnd, mDb);

    }

    public Boolean myDonationsHasReachedEnd() {

        // Defaults to false until the end of the donation list has been recorded.
        return Misc.booleanForKey(kMyDonationsHasReachedEnd, false, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - DailyGiverTotalActive

    public void setDailyGiverTotalActive(Integer dailyGiverTotalActive) {

        Misc.setNumberIntegerForKey(dailyGiverTotalActive, kDailyGiverTotalActive, mDb);

    }

    public Integer dailyGiverTotalActive() {

        // Defaults to 0 when nothing has been saved.
        return Misc.numberIntegerForKey(kDailyGiverTotalActive, 0, mDb);

    }

    //==========================================================================
    //////// MARK: - MiscShared - Variables
    
    public DB mDb;

}
