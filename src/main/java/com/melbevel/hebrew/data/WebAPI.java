/*
 * Client for the app's HTTP server API. Each public method turns its arguments into a string
 * parameter map, encrypting some values with encryptStringForWeb, and passes it to the private
 * sendAPI together with an endpoint name and flags for POST or GET, bearer authorization, uploads
 * and whether token errors stay silent. sendAPI adds common device and app fields and builds a
 * form, query or multipart request on one shared OkHttp client. After a network failure it
 * switches the preferred protocol and retries once. Replies become a JSONObject (arrays are
 * wrapped under "results", error text under "message") and reach the caller through the returnJSON
 * overloads, on the UI thread when the context is an Activity. Some reply paths also write to the
 * local DB: token and verified status, holiday state, logout, or unverified status.
 */
package com.melbevel.hebrew.data;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.RootActivity;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.GenderType;
import com.melbevel.hebrew.data.types.LoginType;
import com.melbevel.hebrew.data.types.MaritalStatusType;
import com.melbevel.hebrew.data.types.QuestionListType;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.ReviewStatus;
import com.melbevel.hebrew.data.types.ShareContentType;
import com.melbevel.hebrew.data.types.SocialLoginType;
import com.melbevel.hebrew.data.types.SortByType;
import com.melbevel.hebrew.data.types.UserStatus;
import com.melbevel.hebrew.register.RegisterVerifyActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds one OkHttpClient for all calls and reads the current user, date formatters and shared
 * values from the application's DB and settings. The ContextWrapper each caller passes decides
 * which thread gets the result and whether screens can be opened after session errors.
 */
public class WebAPI {


    /**
     * One client is reused for every request, so OkHttp pools its connections and threads across
     * calls. It uses OkHttp's default settings.
     */
    private final OkHttpClient mOkHttpClient;


    /**
     * Supplies the device token and the preferred protocol through mSettings, and the DB through
     * mDb.
     */
    public MyApplication application;
    /**
     * Local store used for the current user and token, the server date formatters, shared misc
     * values and transactions.
     */
    public DB db;
    public String deviceId;

    /**
     * Initialises the default TrustManagerFactory with a null KeyStore, which selects the
     * platform's default trust store, and returns its X509 trust manager. It throws
     * IllegalStateException unless exactly one X509TrustManager comes back, and returns null if
     * the factory itself raises a GeneralSecurityException.
     */
    private X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Copies application.mDb at construction, so the application's DB has to exist before this
     * object is built. A later replacement of mDb is not seen here.
     */
    public WebAPI(MyApplication application) {
        super();


        this.application = application;
        this.db = application.mDb;


        mOkHttpClient= new OkHttpClient();

    }

    /**
     * Sends uid, code and device token without Authorization, since authorize is false. On success
     * the reply's "token" is stored on the current user and the status becomes VERIFIED_OK inside
     * one DB transaction. Later authorized calls read that token.
     */
    public void verifyUser(final ContextWrapper contextWrapper, String verificationCode, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid",db.getCurrentUser().uid.toString());
        params.put("code", verificationCode);
        params.put("device_token", application.mSettings.getDeviceToken());

        sendAPI(contextWrapper, params, "verifyUserCode", true,false, null,null, false, new JSONCompletionHandler() {
            @Override
            public void handle(boolean success, JSONObject object, int httpCode) {
                if(success) {
                    try {
                        db.beginTransaction();
                        User user = db.getCurrentUser(true);
                        String token = object.getString("token");

                        user.token = token;
                        user.setStatusInt(UserStatus.VERIFIED_OK.value);
                        db.commitTransaction();
                    }
                    catch (Exception e){

                    }

                }

                // The caller's handler runs after the local update attempt and receives the
                // unchanged server result, whether success is true or false.
                completionHandler.handle(success, object, httpCode);
            }
        });
    }

    /**
     * Unauthenticated POST of the raw name. The server's answer goes straight to the caller's
     * handler.
     */
    public void checkValidName(final ContextWrapper contextWrapper, String name, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("name",name);

        sendAPI(contextWrapper, params, "checkValidName", true,false, null,null, false, completionHandler);
    }



    /**
     * Contact and password are encrypted, and the contact goes under "email" or "phone" according
     * to isEmail. The name is sent as plain text. has_captcha is always 1, and playInt is added
     * only when a Play Integrity token is given, so a null token sends the flag without a token.
     */
    public void register(final ContextWrapper contextWrapper,  String name, String contact, boolean isEmail, String password, String PlayIntToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("name",name);

        contact = encryptStringForWeb(contact);
        if(isEmail)
            params.put("email", contact);
        else
            params.put("phone", contact);

        password = encryptStringForWeb(password);
        params.put("password", password);

        params.put("device_token", application.mSettings.getDeviceToken());

        params.put("encrypted","1");
        params.put("has_captcha","1");
        if(PlayIntToken!=null)
            params.put("playInt",PlayIntToken);

        // Marked authorize=true, so it fails locally with "Unknown Error" and code -1 unless a
        // current user with a non-empty token already exists.
        sendAPI(contextWrapper, params, "registerAuth", true,true, null,null, false, completionHandler);
    }

    public void setDeviceToken(final ContextWrapper contextWrapper, String deviceToken){
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_token",deviceToken);


        // No handler is passed, and dontShowMessageToUserIfTokenIsEmptyAndExpired is true, so a
        // token error on this call does not log the user out or open any screen.
        sendAPI(contextWrapper, params, "setDeviceToken", true,true, null,null, true, null);
    }



    /**
     * Authorized POST with only question_id. unlockQuestion below is the same request on the
     * unlockQuestion endpoint.
     */
    public void lockQuestion(final ContextWrapper contextWrapper, Integer qid, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", qid.toString());

        sendAPI(contextWrapper, params, "lockQuestion", true,true, null,null, false, completionHandler);
    }

    public void unlockQuestion(final ContextWrapper contextWrapper, Integer qid, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", qid.toString());

        sendAPI(contextWrapper, params, "unlockQuestion", true,true, null,null, false, completionHandler);
    }

    /**
     * Uses the key qid, unlike lockQuestion and unlockQuestion, which send question_id.
     */
    public void replyThanksAndCloseQuestion(final ContextWrapper contextWrapper, Integer qid, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", qid.toString());

        sendAPI(contextWrapper, params, "thankQuestion", true,true, null,null, false, completionHandler);
    }


    /**
     * GET of a question's answers. limit must be non-null because its toString is called
     * unconditionally.
     */
    public void getAnswers(final ContextWrapper contextWrapper,Integer localQID, String remoteQID,Integer limit, DateTime lastReadUpdatedDate, boolean fromNotification, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", limit.toString());
        // Printed with the second-precision serverDateFormatter, and omitted when null.
        if(lastReadUpdatedDate!=null){
            params.put("lastReadUpdatedDate", db.serverDateFormatter.print(lastReadUpdatedDate));
        }

        String endPoint = "answers";
        // A local id selects answers/<localQID>. Without one, the remote id is used and
        // is_public=1 is written into the path string. Example: remoteQID "7f" gives
        // answers/7f?is_public=1. Because this is a GET, sendAPI then appends limit,
        // questionVersion and the common fields after that existing query.
        if(localQID==null)
            endPoint += "/" + remoteQID+ "?is_public=1";
        else
            endPoint +=  "/" + localQID.toString();


        // lwqq and questionVersion are constant values sent with every answers request.
        params.put("lwqq", "1");

        params.put("questionVersion", "6");

        // fromNotification is sent only when true. When false the key is left out rather than sent
        // as 0.
        if(fromNotification)
            params.put("fromNotification","1");

        sendAPI(contextWrapper, params, endPoint, false,true, null,null, false, completionHandler);
    }


    /**
     * categoryIds is passed through as given, so the caller formats the list.
     */
    public void updateCategoryQuestion(final ContextWrapper contextWrapper, Integer qid, String categoryIds, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", qid.toString());
        params.put("category_ids", categoryIds);

        sendAPI(contextWrapper, params, "updateCategoryQuestion", true,true, null,null, false, completionHandler);
    }




    /**
     * The flag is converted with Util.boolToInt and sent as a query parameter of an authorized GET
     * on categories.
     */
    public void getAllCategories(final ContextWrapper contextWrapper, boolean showTotalArchivedQuestions, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("showTotalArchivedQuestions", String.valueOf(Util.boolToInt(showTotalArchivedQuestions)));
        sendAPI(contextWrapper, params, "categories", false, true, null, null, false, completionHandler);
    }

    /**
     * Fetches the user's saved questions through an authorized GET on userSavedQuestions, with
     * optional date bound, limit and keywords.
     */
    public void downloadMySavedQuestions(final ContextWrapper contextWrapper, DateTime beforeUpdateDate, DateTime afterUpdateDate, String keywordFiltersParam[], Integer limit, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();

        // Only one date bound is sent. A non-null beforeUpdateDate wins, and afterUpdateDate is
        // then ignored.
        if(beforeUpdateDate!=null){
            params.put("beforeUpdateDate", db.serverDateFormatter.print(beforeUpdateDate));
        }
        else if(afterUpdateDate!=null){
            params.put("afterUpdateDate", db.serverDateFormatter.print(afterUpdateDate));
        }

        if(limit!=null){
            params.put("limit", String.valueOf(limit));
        }

        // Keywords become indexed keys: ["a","b"] gives keywords[0]=a and keywords[1]=b. A null
        // entry still uses up its index but is dropped by sendAPI, so ["a",null,"c"] sends
        // keywords[0] and keywords[2] only.
        if(keywordFiltersParam!=null){
            int count = 0;
            for(String keyword : keywordFiltersParam){
                params.put("keywords[" + count + "]", keyword);
                count++;
            }
        }


        sendAPI(contextWrapper, params, "userSavedQuestions", false, true, null, null, false, completionHandler);
    }


    /**
     * Requests the current user's own questions from the questions endpoint. The before/after,
     * limit and keyword rules are the same as in downloadMySavedQuestions.
     */
    public void downloadMyQuestions(final ContextWrapper contextWrapper, DateTime beforeUpdateDate, DateTime afterUpdateDate, String keywordFiltersParam[], Integer limit, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();

        if(beforeUpdateDate!=null){
            params.put("beforeUpdateDate", db.serverDateFormatter.print(beforeUpdateDate));
        }
        else if(afterUpdateDate!=null){
            params.put("afterUpdateDate", db.serverDateFormatter.print(afterUpdateDate));
        }

        // posterId comes from the current user. status and questionType are sent as the UNKNOWN
        // values of their enums.
        User user = db.getCurrentUser();

        params.put("status", Integer.toString(QuestionStatus.UNKNOWN.value));
        params.put("questionType", Integer.toString(QuestionType.UNKNOWN.value));
        params.put("posterId", Integer.toString(user.uid));

        if(limit!=null){
            params.put("limit", String.valueOf(limit));
        }

        if(keywordFiltersParam!=null){
            int count = 0;
            for(String keyword : keywordFiltersParam){
                params.put("keywords[" + count + "]", keyword);
                count++;
            }
        }

        sendAPI(contextWrapper, params, "questions", false,true, null,null, false, completionHandler);
    }

    /**
     * Same request as downloadMyQuestions, plus savedByUserId set to the same uid.
     */
    public void downloadMyAndSavedQuestions(final ContextWrapper contextWrapper, DateTime beforeUpdateDate, DateTime afterUpdateDate, String keywordFiltersParam[], Integer limit, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();

        if(beforeUpdateDate!=null){
            params.put("beforeUpdateDate", db.serverDateFormatter.print(beforeUpdateDate));
        }
        else if(afterUpdateDate!=null){
            params.put("afterUpdateDate", db.serverDateFormatter.print(afterUpdateDate));
        }

        User user = db.getCurrentUser();

        params.put("status", Integer.toString(QuestionStatus.UNKNOWN.value));
        params.put("questionType", Integer.toString(QuestionType.UNKNOWN.value));
        params.put("posterId", Integer.toString(user.uid));
        params.put("savedByUserId", Integer.toString(user.uid));

        if(limit!=null){
            params.put("limit", String.valueOf(limit));
        }

        if(keywordFiltersParam!=null){
            int count = 0;
            for(String keyword : keywordFiltersParam){
                params.put("keywords[" + count + "]", keyword);
                count++;
            }
        }

        sendAPI(contextWrapper, params, "questions", false,true, null,null, false, completionHandler);
    }

    /**
     * Filtered GET on questions. category_id is sent only when categoryId is non-null.
     */
    public void downloadFilteredNonSavedQuestion(final ContextWrapper contextWrapper, QuestionType questionType, Integer categoryId, DateTime beforeUpdateDate, DateTime afterUpdateDate, String keywordFiltersParam[], Integer limit, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();

        if(beforeUpdateDate!=null){
            params.put("beforeUpdateDate", db.serverDateFormatter.print(beforeUpdateDate));
        }
        else if(afterUpdateDate!=null){
            params.put("afterUpdateDate", db.serverDateFormatter.print(afterUpdateDate));
        }

        if(categoryId!=null){
            params.put("category_id", categoryId.toString());
        }

        // Uses an index loop instead of a counter, which gives the same keywords[i] keys as the
        // other download methods.
        if(keywordFiltersParam!=null){
            for(int i=0;i<keywordFiltersParam.length;i++){
                String keyword = keywordFiltersParam[i];
                params.put("keywords[" + i + "]", keyword);
            }
        }

        // Status is fixed to ARCHIVED. questionType must be non-null because its value is read
        // unconditionally.
        params.put("status", Integer.toString(QuestionStatus.ARCHIVED.value));
        params.put("questionType", Integer.toString(questionType.value));

        if(limit!=null){
            params.put("limit", String.valueOf(limit));
        }


        sendAPI(contextWrapper, params, "questions", false,true, null,null, false, completionHandler);
    }

    /**
     * Same newQuestions GET as downloadNewQuestions, but with only the saved-ids flag and a fixed
     * early unexposedQuestionIdsLastRequestDate. No live or archived bounds are sent.
     */
    public void testMemory(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler){

        Map<String, String> params = new HashMap<String, String>();

        params.put("fetchSavedQuestionIds", String.valueOf(Util.boolToInt(true)));


        params.put("unexposedQuestionIdsLastRequestDate", "2000-01-01 00:00:00");


        sendAPI(contextWrapper, params, "newQuestions", false, true,null,null, false, completionHandler);

    }
    /**
     * Asks newQuestions for changes since several stored dates, all printed with the
     * second-precision formatter.
     */
    public void downloadNewQuestions(final ContextWrapper contextWrapper,DateTime afterLiveQuestionUpdateDate,DateTime afterArchivedQuestionUpdateDate,DateTime savedQuestionIdMaxUpdateDate, DateTime unexposedQuestionIdsLastRequestDate, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();

        // The live and archived bounds are independent, so both may be sent. This differs from the
        // before/after pair in the other download methods, where only one is used.
        if(afterLiveQuestionUpdateDate!=null){
            params.put("afterLiveQuestionUpdateDate", db.serverDateFormatter.print(afterLiveQuestionUpdateDate));
        }
        if(afterArchivedQuestionUpdateDate!=null){
            params.put("afterArchivedQuestionUpdateDate", db.serverDateFormatter.print(afterArchivedQuestionUpdateDate));
        }
        // fetchSavedQuestionIds is always 1 here. savedQuestionIdMaxUpdateDate is added only when
        // one is known.
        params.put("fetchSavedQuestionIds", String.valueOf(Util.boolToInt(true)));


        if(savedQuestionIdMaxUpdateDate!=null){
            params.put("savedQuestionIdMaxUpdateDate", db.serverDateFormatter.print(savedQuestionIdMaxUpdateDate));
        }
        // Unlike the other dates in this request, this one has no null check and is always added.
        params.put("unexposedQuestionIdsLastRequestDate", db.serverDateFormatter.print(unexposedQuestionIdsLastRequestDate));

        sendAPI(contextWrapper, params, "newQuestions", false, true,null,null, false, completionHandler);

    }


    /**
     * Paged, filtered GET on questionsV2. listType, questionType and sort must be non-null because
     * their values are read unconditionally.
     */
    public void downloadQuestions(final ContextWrapper contextWrapper, QuestionListType listType, QuestionType questionType, Integer categoryId,SortByType sort, String keywordFiltersParam[], DateTime beforeDate, Integer[] beforeSkipIds, Integer beforeTotal, DateTime afterDate, Integer[] afterSkipIds, Integer afterTotal, boolean withMeta, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("listType", String.valueOf(listType.value));
        params.put("type", String.valueOf(questionType.value));
        // Both null and -1 mean no category key is sent.
        if(categoryId != null && categoryId != -1){
            params.put("category", String.valueOf(categoryId));
        }
        params.put("sort", String.valueOf(sort.value));

        if(keywordFiltersParam!=null){
            int count = 0;
            for(String keyword : keywordFiltersParam){
                params.put("keywords[" + count + "]", keyword);
                count++;
            }
        }


        // Paging bounds use the millisecond formatter. Skip ids and totals for one side are sent
        // only together with that side's date. Example: beforeDate set and beforeSkipIds {12, 40}
        // gives beforeSkipIds=12,40. The same ids with a null beforeDate are dropped.
        if(beforeDate!=null){
            params.put("beforeDate", db.serverDateFormatterMs.print(beforeDate));
            if(beforeSkipIds!=null && beforeSkipIds.length>0){
                params.put("beforeSkipIds",TextUtils.join(",", beforeSkipIds));
            }

            if(beforeTotal!=null){
                params.put("beforeTotal", String.valueOf(beforeTotal));
            }
        }
        if(afterDate!=null){
            params.put("afterDate", db.serverDateFormatterMs.print(afterDate));
            if(afterSkipIds!=null && afterSkipIds.length > 0){
                params.put("afterSkipIds",TextUtils.join(",", afterSkipIds));
            }

            if(afterTotal!=null){
                params.put("afterTotal", String.valueOf(afterTotal));
            }
        }

        params.put("questionVersion", "6");
        // withMeta also sends two dates kept in db.miscShared, under the keys
        // savedQuestionIdMaxDate and updatedQuestionLastRequestDate. Each is sent only when it has
        // been stored.
        if(withMeta){
            params.put("withMeta","1");

            DateTime maxUpdateDateSavedQuestionId = db.miscShared.maxUpdateDateSavedQuestionId();
            DateTime updatedQuestionIdsLastRequestDate = db.miscShared.updatedQuestionIdsLastRequestDate();

            if(maxUpdateDateSavedQuestionId!=null){
                params.put("savedQuestionIdMaxDate",db.serverDateFormatter.print(maxUpdateDateSavedQuestionId));
            }
            if(updatedQuestionIdsLastRequestDate!=null){
                params.put("updatedQuestionLastRequestDate",db.serverDateFormatter.print(updatedQuestionIdsLastRequestDate));
            }
        }



        sendAPI(contextWrapper, params, "questionsV2", false, true, null, null, false, completionHandler);
    }


    /**
     * Older questions query with a single before/after bound, where beforeUpdateDate wins as in
     * the other download methods.
     */
    public void downloadQuestions(final ContextWrapper contextWrapper, DateTime beforeUpdateDate, DateTime afterUpdateDate, QuestionStatus status, String keywordFiltersParam[], Integer limit, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();

        if(beforeUpdateDate!=null){
            params.put("beforeUpdateDate", db.serverDateFormatter.print(beforeUpdateDate));
        }
        else if(afterUpdateDate!=null){
            params.put("afterUpdateDate", db.serverDateFormatter.print(afterUpdateDate));
        }

        // UNKNOWN means no status filter, so the key is left out instead of being sent.
        if(status!=QuestionStatus.UNKNOWN)
            params.put("status", Integer.toString(status.value));

        if(keywordFiltersParam!=null){
            int count = 0;
            for(String keyword : keywordFiltersParam){
                params.put("keywords[" + count + "]", keyword);
                count++;
            }
        }

        if(limit!=null){
            params.put("limit", String.valueOf(limit));
        }

        sendAPI(contextWrapper, params, "questions", false,true, null,null, false, completionHandler);
    }

    /**
     * Posts an answer with optional images. lastReadUpdatedDate is sent only when present.
     */
    public void submitAnswer(final Activity activity, Integer qid, String answerText, DateTime lastReadUpdatedDate, List<Object> imagesToUpload, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", qid.toString());
        params.put("detail",answerText);

        if(lastReadUpdatedDate!=null){
            params.put("lastReadUpdatedDate", db.serverDateFormatter.print(lastReadUpdatedDate));
        }



        // Images are compressed into in-memory JPEG parts and passed in the dataToUpload slot,
        // which switches sendAPI to a multipart POST. With no images the list is null, and a plain
        // form POST is sent instead.
        List<WebUploadInfo> uploadInfoList = getImagesDataInfo(imagesToUpload, activity);
        sendAPI(activity, params, "submitAnswer",true, true, null, uploadInfoList, false, completionHandler);
    }

    /**
     * Posts a new question. The type is sent as the raw int given, and the private flag goes
     * through Util.boolToInt.
     */
    public void submitQuestion(final Activity activity, int questionType, boolean isPrivate, String title, String detail, List<Object> imagesToUpload, Integer qid, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title",title);
        params.put("type",String.valueOf(questionType));
        params.put("detail",detail);
        params.put("is_private",String.valueOf(Util.boolToInt(isPrivate)));

        // quoted_qid is sent only when a question is quoted. editQuestion instead always sends it,
        // using -1.
        if(qid!=null){
            params.put("quoted_qid",String.valueOf(qid));
        }

        List<WebUploadInfo> uploadInfoList = getImagesDataInfo(imagesToUpload, activity);
        sendAPI(activity, params, "submitQuestion",true, true, null, uploadInfoList, false, completionHandler);
    }





    /**
     * question_id comes from localQID, while qid is the quoted question, if any. New images follow
     * the same multipart path as submitQuestion.
     */
    public void editQuestion(final Activity activity,Integer localQID, String newTitle, String newDetail, int newType, boolean isPrivate, List<Object> newImagesToUpload, List<String> deletedImageNames, Integer qid,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());
        params.put("new_title", newTitle);
        params.put("new_detail", newDetail);
        params.put("new_type", String.valueOf(newType));
        params.put("is_private", String.valueOf(Util.boolToInt(isPrivate)));

        // Removed image names are joined with commas, so [a.jpg, b.jpg] gives a.jpg,b.jpg. A null
        // or empty list sends no key.
        if(deletedImageNames !=null && !deletedImageNames.isEmpty()){
            params.put("delete_img_names", TextUtils.join(",", deletedImageNames));
        }

        // quoted_qid is always present in an edit, with -1 when qid is null.
        if(qid==null)
            params.put("quoted_qid",String.valueOf(-1));
        else
            params.put("quoted_qid",String.valueOf(qid));

        List<WebUploadInfo> uploadInfoList = getImagesDataInfo(newImagesToUpload, activity);
        sendAPI(activity, params, "updateQuestion", true, true, null, uploadInfoList, false, completionHandler);
    }

    /**
     * Same image and deleted-name handling as editQuestion, keyed by answer_id and sent to
     * updateAnswer.
     */
    public void editAnswer(final Activity activity,Integer localAnswerID, String newDetail, List<Object> newImagesToUpload, List<String> deletedImageNames,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("answer_id", localAnswerID.toString());
        params.put("new_detail", newDetail);

        if(deletedImageNames !=null && !deletedImageNames.isEmpty()){
            params.put("delete_img_names", TextUtils.join(",", deletedImageNames));
        }

        List<WebUploadInfo> uploadInfoList = getImagesDataInfo(newImagesToUpload, activity);
        sendAPI(activity, params, "updateAnswer",true, true, null, uploadInfoList, false, completionHandler);
    }



    /**
     * Authorized POST with question_id. closeQuestion, closeThreadPermanently and reopenQuestion
     * below take the same single parameter on their own endpoints.
     */
    public void deleteQuestion(final ContextWrapper contextWrapper, Integer localQID,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());

        sendAPI(contextWrapper, params, "deleteQuestion",true, true, null, null, false, completionHandler);
    }

    public void closeQuestion(final ContextWrapper contextWrapper, Integer localQID,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());


        sendAPI(contextWrapper, params, "closeQuestion", true, true,null,null, false, completionHandler);
    }

    /**
     * Goes to the closeThread endpoint, which is separate from closeQuestion.
     */
    public void closeThreadPermanently(final ContextWrapper contextWrapper, Integer localQID,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());


        sendAPI(contextWrapper, params, "closeThread", true, true,null,null, false, completionHandler);
    }

    public void reopenQuestion(final ContextWrapper contextWrapper, Integer localQID,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());


        sendAPI(contextWrapper, params, "reopenQuestion", true, true,null,null, false, completionHandler);
    }

    /**
     * isPrivate false is sent as the converted false value, so the same call also turns privacy
     * off.
     */
    public void makePrivate(final ContextWrapper contextWrapper, Integer localQID, boolean isPrivate,  final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("question_id", localQID.toString());
        params.put("is_private", String.valueOf(Util.boolToInt(isPrivate)));

        sendAPI(contextWrapper, params, "makeQuestionPrivate", true, true,null,null, false, completionHandler);
    }

    /**
     * The login info and password are encrypted, and encrypted=1 is added. type carries the
     * LoginType value that says what kind of identifier info is. The device token comes from the
     * caller here, not from settings.
     */
    public void login(final ContextWrapper contextWrapper, String loginInfo, LoginType loginType, String password, String deviceToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();

        loginInfo = encryptStringForWeb(loginInfo);
        params.put("info", loginInfo);

        params.put("type", String.valueOf(loginType.value));

        password = encryptStringForWeb(password);
        params.put("password", password);

        params.put("device_token", deviceToken);
        params.put("encrypted", "1");

        // Marked authorize=true, so a current user with a token must already exist, or the call
        // fails locally with "Unknown Error" and code -1.
        sendAPI(contextWrapper, params, "loginAuth", true, true, null, null, false, completionHandler);
    }

    /**
     * Has no parameters of its own. sendAPI starts from an empty map, adds only the common fields
     * and sends them as a GET query.
     */
    public void getShouldAskReview(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler){


        sendAPI(contextWrapper, null, "shouldAskReview", false, true, null, null, false, completionHandler);
    }

    /**
     * Sends the enum's numeric value as review_status.
     */
    public void updateReviewStatus(final ContextWrapper contextWrapper, ReviewStatus reviewStatus, final JSONCompletionHandler completionHandler){

        Map<String, String> params = new HashMap<String, String>();
        params.put("review_status", String.valueOf(reviewStatus.value));
        sendAPI(contextWrapper, params, "reviewStatus", true, true, null, null, false, completionHandler);
    }

    /**
     * Takes no handler. On success the reply and this object go to db.updateMyInfo. On failure
     * nothing further happens.
     */
    public void updateMyInfoFromServer(final ContextWrapper contextWrapper) {
        sendAPI(contextWrapper, new HashMap<String, String>(), "myInfo", false,true, null, null, false, new JSONCompletionHandler() {
            @Override
            public void handle(boolean success, JSONObject object, int httpCode) {
                if(success)
                    db.updateMyInfo(object, WebAPI.this);
            }
        });
    }


    /**
     * Reads key from serverUser, decrypts it with decryptStringForWeb and parses the result with
     * serverDateFormatter. Returns null when the key is missing or empty, or when it decrypts to
     * an empty string. A decrypted value that does not match the formatter's pattern makes Joda's
     * parseDateTime throw.
     */
    public DateTime getEncryptedDate(JSONObject serverUser, String key) {
        String dateString =  JSONUtil.getString(serverUser,key,null);
        if(!Util.isStringEmpty(dateString)) {
            dateString = decryptStringForWeb(dateString);
            if(!Util.isStringEmpty(dateString)) {
                return db.serverDateFormatter.parseDateTime(dateString);
            }
        }
        return null;
    }

    /**
     * Phone and password are sent unencrypted here, unlike checkChangingInfo. With
     * sendVerification the endpoint becomes changePhoneReg, and the same flag stops token errors
     * from logging the user out. Without it, updatePhone is used and token errors are handled
     * normally.
     */
    public void updatePhone(final ContextWrapper contextWrapper, String phone, String passwordForContactChange, boolean sendVerification,final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone",phone);
        params.put("password",passwordForContactChange);

        if(sendVerification)
            params.put("sendVerification","1");

        sendAPI(contextWrapper, params, sendVerification ? "changePhoneReg" : "updatePhone", true, true, null, null, sendVerification, completionHandler);

    }

    /**
     * Mirrors updatePhone for email, using changeEmailReg or updateEmail and the same silencing
     * rule.
     */
    public void updateEmail(final ContextWrapper contextWrapper, String email, String passwordForContactChange, boolean sendVerification, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("password",passwordForContactChange);

        if(sendVerification)
            params.put("sendVerification","1");

        sendAPI(contextWrapper, params, sendVerification ? "changeEmailReg" : "updateEmail", true, true, null, null, sendVerification, completionHandler);

    }



    /**
     * Both passwords are encrypted, with encrypted=1 added so the pair is sent in that form.
     */
    public void updatePassword(final ContextWrapper contextWrapper, String newPassword, String oldPassword, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();

        newPassword = encryptStringForWeb(newPassword);
        params.put("new_password", newPassword);

        oldPassword = encryptStringForWeb(oldPassword);
        params.put("old_password", oldPassword);

        params.put("encrypted", "1");

        sendAPI(contextWrapper, params, "updatePassword", true, true, null, null, false, completionHandler);
    }



    /**
     * Enums are sent by their numeric values. birthYear is sent as given, with no range check
     * here.
     */
    public void updateAdditionalInfo(final ContextWrapper contextWrapper, GenderType genderType, MaritalStatusType maritalStatusType, int birthYear, QuestionType customType, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();

        params.put("gender", String.valueOf(genderType.value));
        params.put("marital_status", String.valueOf(maritalStatusType.value));
        params.put("custom", String.valueOf(customType.value));
        params.put("birth_year", String.valueOf(birthYear));

        sendAPI(contextWrapper, params, "updateAdditionalInfo", true, true, null, null, false, completionHandler);
    }

    /**
     * Authorized POST of the new display name on updateBasic.
     */
    public void updateBasicInfo(final ContextWrapper contextWrapper, String fullNameForBasicInfo, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", fullNameForBasicInfo);
        sendAPI(contextWrapper, params, "updateBasic", true, true, null, null, false, completionHandler);

    }

    /**
     * Unauthenticated and unencrypted: info is sent as typed, and the LoginType value says what it
     * is.
     */
    public void findAccountInfo(final ContextWrapper contextWrapper, String loginInfo, LoginType loginType,final JSONCompletionHandler completionHandler){

        Map<String, String> params = new HashMap<String, String>();
        params.put("info", loginInfo);
        params.put("type", String.valueOf(loginType.value));

        sendAPI(contextWrapper, params, "findAccountInfo", true,false, null,null, false, completionHandler);
    }

    /**
     * Authorized like register and carries the same captcha pair: has_captcha=1 always, and
     * playInt only when a token is given.
     */
    public void requestResetPassword(final ContextWrapper contextWrapper, int userID, LoginType sendToType,String PlayIntToken, final JSONCompletionHandler completionHandler){

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userID));
        params.put("sendToType", String.valueOf(sendToType.value));

        params.put("has_captcha","1");
        if(PlayIntToken!=null)
            params.put("playInt",PlayIntToken);


        sendAPI(contextWrapper, params, "requestResetAuth", true,true, null,null, false, completionHandler);
    }

    /**
     * Same parameters and captcha pair as requestResetPassword, posted to
     * resendVerificationCodeAuth.
     */
    public void resendCode(final ContextWrapper contextWrapper, int userID, LoginType sendToType, String PlayIntToken, final JSONCompletionHandler completionHandler){

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userID));
        params.put("sendToType", String.valueOf(sendToType.value));

        params.put("has_captcha","1");
        if(PlayIntToken!=null)
            params.put("playInt",PlayIntToken);


        sendAPI(contextWrapper, params, "resendVerificationCodeAuth", true,true, null,null, false, completionHandler);
    }



    /**
     * Unauthenticated, with the device token read from settings. Unlike verifyUser, it writes no
     * local state and passes the reply on unchanged.
     */
    public void verifyResetPasswordCode(final ContextWrapper contextWrapper, int userID, String vCode, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userID));
        params.put("code", vCode);
        params.put("device_token", application.mSettings.getDeviceToken());

        sendAPI(contextWrapper, params, "verifyResetV2", true, false,null,null, false, completionHandler);
    }

    /**
     * Here the user id is encrypted too. The code parameter is sent as given, and the new password
     * is encrypted with encrypted=1 added.
     */
    public void resetPassword(final ContextWrapper contextWrapper, int userId, String tokenToSetNewPass, String newPassword, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", encryptStringForWeb(String.valueOf(userId)));

        params.put("code", tokenToSetNewPass);


        newPassword = encryptStringForWeb(newPassword);
        params.put("password", newPassword);


        params.put("device_token", application.mSettings.getDeviceToken());
        params.put("encrypted","1");

        sendAPI(contextWrapper, params, "resetPasswordAuth", true, true, null, null, false, completionHandler);
    }

    /**
     * dontShowMessageToUserIfTokenIsEmptyAndExpired is true, so a token error on the version check
     * never logs out or opens the verify screen.
     */
    public void getLatestVersion(final ContextWrapper contextWrapper, DateTime lastAskedDate, String ver, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        String lastAskedDate_txt = db.serverDateFormatter.print(lastAskedDate);
        params.put("lastAskedDate", lastAskedDate_txt);
        params.put("currentVersionStr", ver);

        sendAPI(contextWrapper, params, "version2",true, true,null,null,true, completionHandler);

    }

    /**
     * Builds the in-memory upload parts for the submit and edit calls. Returns null for a null or
     * empty list, which keeps sendAPI on the form path. Otherwise returns a list, which is empty
     * when no image could be compressed, and an empty list still makes sendAPI build a multipart
     * body.
     */
    List<WebUploadInfo> getImagesDataInfo(List<Object> imagesToUpload, Activity activity) {
        if(imagesToUpload!=null && !imagesToUpload.isEmpty()){
            List<WebUploadInfo> webUploadInfos = new ArrayList<>();
            int index = 0;
            for(Object imageObj: imagesToUpload){
                ByteArrayOutputStream bitmapBitesArray = null;

                // String and Uri items go to the matching Util.getCompressedBitmapV2 overload with
                // quality 90. Items of any other type are skipped.
                if(imageObj instanceof String)
                    bitmapBitesArray = Util.getCompressedBitmapV2(activity, (String) imageObj, 90);
                else if(imageObj instanceof Uri)
                    bitmapBitesArray = Util.getCompressedBitmapV2(activity, (Uri) imageObj, 90);


                // index advances only when an image is kept, so file names stay contiguous: [path,
                // 42, uri] yields image_0.jpg and image_1.jpg. Every part uses the field name
                // images[] and the MIME type image/jpeg.
                if(bitmapBitesArray!=null) {
                    WebUploadInfo webUploadInfo = new WebUploadInfo();
                    webUploadInfo.mime = "image/jpeg";
                    webUploadInfo.fileName = "image_" + index + ".jpg";
                    webUploadInfo.paramName = "images[]";
                    webUploadInfo.data = bitmapBitesArray.toByteArray();
                    webUploadInfos.add(webUploadInfo);
                    index++;
                }
            }
            return  webUploadInfos;
        }
        else
            return null;

    }

    /**
     * Saved state goes through Util.boolToInt. savedQuestionsMaxUpdateDate, when given, is printed
     * with second precision.
     */
    public void saveQuestion(final ContextWrapper contextWrapper, Integer savedQID, boolean isSaved,DateTime savedQuestionsMaxUpdateDate, final JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("questionId", savedQID.toString());
        int savedInt = Util.boolToInt(isSaved);
        params.put("saved", String.valueOf(savedInt));
        if(savedQuestionsMaxUpdateDate!=null)
            params.put("savedQuestionsMaxUpdateDate",db.serverDateFormatter.print(savedQuestionsMaxUpdateDate));



        sendAPI(contextWrapper, params, "userSavedQuestion", true, true,null,null, false, completionHandler);
    }

    /**
     * Has no parameters, and the caller chooses whether to authorize. A 499 reply to this or any
     * other call is handled in sendAPI by storing the holiday flag and message.
     */
    public void checkHoliday(ContextWrapper contextWrapper, boolean isAuthorize, final JSONCompletionHandler completionHandler){

        sendAPI(contextWrapper, null, "checkHoliday", true, isAuthorize,null,null, false, completionHandler);
    }



    /**
     * Shortcut without a request tag. Like the tagged overload, it starts a first attempt, so a
     * network failure gets one retry.
     */
    private void sendAPI(ContextWrapper contextWrapper, Map<String,String> params, String endPoint, boolean post, boolean authorize, List<WebUploadInfo> filesToUpload, List<WebUploadInfo> dataToUpload, boolean dontShowMessageToUserIfTokenIsEmptyAndExpired, JSONCompletionHandler completionHandler){
        sendAPI(contextWrapper,params, endPoint, null,post,authorize,filesToUpload,dataToUpload,dontShowMessageToUserIfTokenIsEmptyAndExpired,true, completionHandler);
    }

    /**
     * Tagged variant: the tag is attached to the OkHttp request, and isFirsTime is always true.
     */
    private void sendAPI(ContextWrapper contextWrapper, Map<String,String> params, String endPoint, String tag, boolean post, boolean authorize, List<WebUploadInfo> filesToUpload, List<WebUploadInfo> dataToUpload, boolean dontShowMessageToUserIfTokenIsEmptyAndExpired, JSONCompletionHandler completionHandler){
        sendAPI(contextWrapper,params, endPoint, tag,post,authorize,filesToUpload,dataToUpload,dontShowMessageToUserIfTokenIsEmptyAndExpired,true, completionHandler);
    }

    /**
     * Core request path: check auth, build the URL and parameters, choose form, query or multipart
     * encoding, enqueue, then route the reply. Every outcome ends in one handler call, except the
     * cases where the handler is null or the request is retried. isFirsTime controls whether a
     * network failure is retried or reported.
     */
    private void sendAPI(final ContextWrapper contextWrapper, final Map<String,String> originParams, String endPoint, String tag, boolean post, boolean authorize, List<WebUploadInfo> filesToUpload, List<WebUploadInfo> dataToUpload, boolean dontShowMessageToUserIfTokenIsEmptyAndExpired, boolean isFirsTime, final JSONCompletionHandler completionHandler){
        User authUser = null;

        // The URL is rebuilt on every attempt from the current preferred protocol. No separator is
        // added, so Config.APIEndPoint supplies whatever comes before endPoint.
        String APIEndPoint = application.mSettings.preferredProtocol + "://" + Config.APIEndPoint;

        String url = APIEndPoint + endPoint;
        Util.log(url);

        Request.Builder builder = new Request.Builder();

        if(authorize){

            authUser = db.getCurrentUser();
            // An authorized call with no current user, or with an empty token, fails at once with
            // "Unknown Error" and code -1, and no request is made.
            if (authUser == null || Util.isStringEmpty(authUser.token)) {
                returnJSON(contextWrapper, completionHandler, false, "Unknown Error", -1, null);
                return;
            }

            // Crashlytics keys record the endpoint and the names, not the values, of non-null
            // parameters, prefixed with the user id. With qid and detail set, the params key holds
            // "qid;detail;" in HashMap order.
            String keyPrefix = "AuthUser-" + authUser.uid + "#SendAPI#";
            FirebaseCrashlytics.getInstance().setCustomKey(keyPrefix+ "endPoint", endPoint);
            if(originParams!=null){
                StringBuilder joinedParams= new StringBuilder();
                Iterator it = originParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();
                    String keyStr = ((String)pair.getKey());
                    String valStr= ((String)pair.getValue());
                    if(valStr!=null)
                        joinedParams.append(keyStr + ";");
                }

                FirebaseCrashlytics.getInstance().setCustomKey(keyPrefix+ "params", joinedParams.toString());
            }

            // The bearer token is read from the stored user at send time, so a retry reads it
            // again.
            builder.header("Authorization", "Bearer " + authUser.token);
        }

        // Works on a copy, so the caller's map is untouched and a retry starts again from
        // originParams. The common fields below overwrite any caller key with the same name.
        Map<String,String> newParams;
        if(originParams==null)
            newParams = new HashMap<>();
        else
            newParams = new HashMap<>(originParams);

        String deviceType = "1"; // 1 = android
        newParams.put("deviceType", deviceType);
        // These flags and the version and device fields below go with every request, whether GET,
        // form or multipart.
        newParams.put("allowRTFText", "1");
        newParams.put("allowAnchorTags", "1");
        newParams.put("forumVersion", "3");

        int versionCode = Util.getAppVersionCode();
        newParams.put("app_version", String.valueOf(versionCode));

        int androidVersion = Build.VERSION.SDK_INT;
        newParams.put("os_version", String.valueOf(androidVersion));

        String deviceName = Build.MODEL;
        newParams.put("device_name", deviceName);

        Util.log(newParams);
        // With no uploads, post chooses between a URL-encoded form body and query parameters. With
        // any upload list, even an empty one, a multipart POST is sent whatever post says.
        if(filesToUpload==null && dataToUpload ==null) {
            if (post) {

                // Null values are skipped here and in the other two encodings, which is how
                // optional fields returned as null by encryptStringForWeb stay absent.
                FormBody.Builder postBuilder = new FormBody.Builder();
                Iterator it = newParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if(pair.getValue()!=null)
                        postBuilder.add((String)pair.getKey(), (String)pair.getValue());
                }

                RequestBody body = postBuilder.build();
                builder.post(body);
            } else {
                // Parameters are appended to any query already in url, which getAnswers relies on
                // for is_public.
                HttpUrl originalHttpUrl = HttpUrl.parse(url);

                HttpUrl.Builder httpBuilder = originalHttpUrl.newBuilder();
                Iterator it = newParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();

                    if(pair.getValue()!=null)
                        httpBuilder.addQueryParameter((String)pair.getKey(), (String)pair.getValue());
                }

                HttpUrl finalHttpUrl = httpBuilder.build();
                url = finalHttpUrl.toString();
            }
        }
        else{
            // Parts are added in this order: in-memory data, then files read from filePath, then
            // text fields.
            MultipartBody.Builder m2bBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            if(dataToUpload !=null) {
                for (WebUploadInfo fileToUpload : dataToUpload) {
                    MediaType MEDIA_TYPE = MediaType.parse(fileToUpload.mime);
                    m2bBuilder.addFormDataPart(fileToUpload.paramName, fileToUpload.fileName, RequestBody.create(fileToUpload.data, MEDIA_TYPE));
                }
            }

            if(filesToUpload!=null){
                for (WebUploadInfo fileToUpload : filesToUpload) {
                    MediaType MEDIA_TYPE = MediaType.parse(fileToUpload.mime);
                    m2bBuilder.addFormDataPart(fileToUpload.paramName, fileToUpload.fileName, RequestBody.create(new File(fileToUpload.filePath), MEDIA_TYPE));
                }
            }


            Iterator it = newParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                if(pair.getValue()!=null)
                m2bBuilder.addFormDataPart((String)pair.getKey(), (String)pair.getValue());
            }

            RequestBody requestBody = m2bBuilder.build();
            builder.post(requestBody);
        }

        // builder.url sets the final URL, which for a GET now includes the query. The tag is
        // attached only when given.
        Request.Builder builder2 = builder.url(url);
        if(tag!=null)
            builder2.tag(tag);

        final Request request = builder2.build();

        // enqueue runs asynchronously, and both callbacks below run on an OkHttp worker thread,
        // not on the caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Only the first attempt retries. The retry passes isFirsTime false, so a second
                // failure is reported. The switch and the resend are posted to the main looper,
                // and the new attempt rebuilds the URL and the auth header from the original
                // parameters.
                if(isFirsTime){
                    // Retry once with the other protocol
                    new Handler(contextWrapper.getApplicationContext().getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    // Later requests read preferredProtocol again, so they also
                                    // use the switched protocol.
                                    application.mSettings.switchPreferredProtocol();

                                    sendAPI(contextWrapper,originParams, endPoint, tag,post,authorize,filesToUpload,dataToUpload,dontShowMessageToUserIfTokenIsEmptyAndExpired,false, completionHandler);
                                }
                            });
                }
                else {
                    // An IOException without a message becomes "Unknown Error". Otherwise every
                    // occurrence of the API host name is removed from the message before it
                    // reaches the handler.
                    String error = e.getMessage();
                    if (Util.isStringEmpty(error)) {
                        error = "Unknown Error";
                    }
                    else{
                        try {
                            URL domain = new URL(APIEndPoint);

                            error = error.replace(domain.getHost(), "");
                        }
                        catch (Exception exc){

                        }
                    }
                    // Network failures report code -1 because there is no HTTP status.
                    returnJSON(contextWrapper, completionHandler, false, error, -1, null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                int code=response.code();
                // A 499 whose body is a JSON object with "error" switches on holiday mode. The
                // message is stored in db.miscShared on the main thread, and the handler gets
                // false, {"message": error} and 499. This bypasses returnJSON, so the handler runs
                // on the main looper even for non-Activity contexts.
                if(code == 499) {
                    JSONObject json = parseJSONFromResponse(response);
                    if(json!=null) {
                        String message = JSONUtil.getString(json, "error", null);
                        if(message!=null) {
                            new Handler(contextWrapper.getApplicationContext().getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            db.miscShared.setIsHoliday(true);
                                            db.miscShared.setHolidayMessage(message);
                                            if (completionHandler != null) {
                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("message", message);
                                                    completionHandler.handle(false, obj, code);
                                                } catch (Exception e) {
                                                    Util.log(e.getMessage());
                                                }

                                            }
                                        }
                                    });
                            // Returns so the 499 reply is not processed again below. A 499 without
                            // that shape falls through to the normal paths.
                            return;
                        }
                    }

                }
                // Checked before success. If the user was logged out while an authorized request
                // was in flight, the handler gets "Unauthorized" with the real HTTP code, even for
                // a 200.
                if(authorize && db.isCurrentUserNull()){
                    returnJSON(contextWrapper, completionHandler, false, "Unauthorized", code, response);
                }
                else if(response.isSuccessful()){
                    try {
                        // The body is read into one string. An object goes to returnJSON as is,
                        // and an array is wrapped under "results" by the array overload.
                        String json = getJsonString(response);


                        Util.log(json);


                        // JSONTokener.nextValue reads the first value only to pick object or
                        // array, and the full text is then parsed again. A bare value such as true
                        // or 5 throws here.
                        JSONTokener jsonTokener = new JSONTokener(json);
                        Object jsonObjOrBool = jsonTokener.nextValue();
                        Util.log(jsonObjOrBool);

                        if(jsonObjOrBool instanceof JSONObject) {
                            JSONObject jsonObj = new JSONObject(json);

                            returnJSON(contextWrapper, completionHandler, true, jsonObj, code, response);
                        }
                        else if (jsonObjOrBool instanceof JSONArray){
                            JSONArray jsonArray = new JSONArray(json);

                            returnJSON(contextWrapper, completionHandler, true, jsonArray, code, response);
                        }
                        else
                            throw new Exception("Response not Json " +jsonObjOrBool);

                    }
                    catch (Exception e){
                        // Any read or parse failure in a 2xx reply, including a bare JSON value,
                        // reports success false, "Unknown Error" and the real HTTP code.
                        returnJSON(contextWrapper, completionHandler, false, "Unknown Error", code, response);

                    }

                }
                else{
                    // The default error text is the HTTP reason phrase, which the body's "error"
                    // field replaces when that field is non-empty.
                    String responseText = response.message();
                    try {

                        // A non-JSON body or a missing "error" key raises JSONException and keeps
                        // the reason phrase. Example: a 500 with an HTML body over HTTP/2, where
                        // OkHttp's reason phrase is empty, ends as "Unknown Error".
                        String responseStr = getJsonString(response);
                        JSONObject responseJson = new JSONObject(responseStr);
                        String errorCode = responseJson.getString("error");


                        // Session handling applies only to authorized calls that did not set
                        // dontShowMessageToUserIfTokenIsEmptyAndExpired. In every case the error
                        // is still returned to the handler afterwards.
                        if(authorize && !dontShowMessageToUserIfTokenIsEmptyAndExpired && !Util.isStringEmpty(errorCode)){
                            // The five codes are compared without case, and any of them ends the
                            // session.
                            if(errorCode.equalsIgnoreCase("token_expired")||
                                    errorCode.equalsIgnoreCase("token_invalid")||
                                    errorCode.equalsIgnoreCase("token_not_provided") ||
                                    errorCode.equalsIgnoreCase("user_is_blocked")||
                                    errorCode.equalsIgnoreCase("user_not_found")){

                                 // Logout runs on the main thread. For an Activity, RootActivity
                                 // starts with NEW_TASK and CLEAR_TASK, so it replaces the whole
                                 // back stack. With a non-Activity context, only the logout
                                 // happens.
                                 new Handler(contextWrapper.getApplicationContext().getMainLooper())
                                        .post(() -> {
                                            db.logout();
                                            if(contextWrapper instanceof Activity){
                                                Activity activity = (Activity) contextWrapper;
                                                Intent intent = new Intent(activity, RootActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                activity.startActivity(intent);
                                            }
                                        });
                            }
                            else if(errorCode.equalsIgnoreCase("user_not_verified")) {

                                // For user_not_verified the account stays logged in, but its
                                // status is set back to UNVERIFIED on the main thread.
                                new Handler(contextWrapper.getApplicationContext().getMainLooper())
                                        .post(new Runnable() {
                                            @Override
                                            public void run() {
                                                User authUser = db.getCurrentUser(true);


                                                // The status change is wrapped in a db.mRealm
                                                // transaction, because the user object is changed
                                                // directly.
                                                db.mRealm.beginTransaction();
                                                authUser.setStatus(UserStatus.UNVERIFIED);
                                                db.mRealm.commitTransaction();

                                                if(contextWrapper instanceof Activity){
                                                    Activity activity = (Activity) contextWrapper;
                                                    Intent intent = new Intent(activity, RegisterVerifyActivity.class);

                                                    // The isEmail extra is true when the user has a
                                                    // non-empty email stored.
                                                    boolean isEmail = !Util.isStringEmpty(authUser.email);
                                                    intent.putExtra("isEmail", isEmail);
                                                    activity.startActivity(intent);
                                                }
                                            }
                                        });

                            }
                        }
                        // A non-empty server error code, such as token_expired, becomes the
                        // message text the handler receives.
                        if(!Util.isStringEmpty(errorCode))
                            responseText = errorCode;

                    } catch (JSONException e) {

                        if(Util.isStringEmpty(responseText)) {
                            responseText = "Unknown Error";
                        }

                    }
                    catch (Exception e){
                        // Failures other than JSON parsing, such as a missing body, pass their own
                        // exception message on.
                        responseText = e.getMessage();

                    }
                    returnJSON(contextWrapper, completionHandler, false, responseText, code, response);
                }
            }
        });
    }

    /**
     * Fire-and-forget authorized POST of the device token. There is no handler, and token errors
     * stay silent.
     */
    public void logUser(final ContextWrapper contextWrapper){

        Map<String, String> params = new HashMap<String, String>();
        params.put("device_token", application.mSettings.getDeviceToken());

        sendAPI(contextWrapper, params, "logUser", true, true, null, null, true, null);
    }
    /**
     * Fire-and-forget record of a share. The content type is sent by its enum value, and data and
     * social media as given.
     */
    public void userDidShare(final ContextWrapper contextWrapper, ShareContentType shareContentType, String data, String socialMedia){

        Map<String, String> params = new HashMap<String, String>();
        params.put("content_type", String.valueOf(shareContentType.value));
        params.put("social_media", socialMedia);
        params.put("data", data);

        sendAPI(contextWrapper, params, "logSharing", true, true, null, null, true, null);
    }

    /**
     * Closes the response first, then either posts to the Activity's UI thread or calls the
     * handler directly on the current thread, which for network replies is OkHttp's worker thread.
     */
    public void returnJSON(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler, final boolean success, final JSONObject object, final int httpCode, Response response){
        closeResponse(response);
        if(contextWrapper instanceof Activity){
            Activity activity = (Activity) contextWrapper;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(completionHandler != null)
                        completionHandler.handle(success, object, httpCode);

                    // After the handler runs, a badge_count in the object updates the app badge.
                    // JSONUtil.getInt is given -1 as its fallback, and any value below 0 is
                    // clamped to 0. This happens only for Activity contexts.
                    if(object.has("badge_count")){
                        int badgeCount = JSONUtil.getInt(object, "badge_count", -1);
                        if(badgeCount < 0)
                            badgeCount = 0;
                        ((MyApplication)activity.getApplication()).updateBadgeNumber(activity, badgeCount, false);
                    }
                }
            });
        }
        else{
            if(completionHandler != null)
                completionHandler.handle(success, object, httpCode);
        }


    }
    /**
     * Wraps the array as {"results": [...]} so handlers always receive a JSONObject. This overload
     * does no badge handling.
     */
    public void returnJSON(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler, final boolean success, final JSONArray array, final int httpCode, Response response){
        closeResponse(response);

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("results", array);
        } catch (JSONException e) {
        }

        if(contextWrapper instanceof Activity){
            Activity activity = (Activity) contextWrapper;
            final JSONObject finalObj = obj;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(completionHandler != null) {

                        completionHandler.handle(success, finalObj, httpCode);
                    }
                }
            });
        }
        else{
            completionHandler.handle(success, obj, httpCode);

        }

    }

    /**
     * Null-safe close. Every returnJSON overload calls it first, so the response is released even
     * when parsing failed.
     */
    public void closeResponse(Response response) {
        if(response!=null){
            response.close();
        }
    }

    /**
     * Wraps a plain text result as {"message": stringResult}. Network failures, HTTP errors, the
     * local auth check and parse failures all report through this overload.
     */
    public void returnJSON(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler, final boolean success, final String stringResult, final int httpCode, Response response){
        closeResponse(response);

        if(contextWrapper instanceof Activity){
            Activity activity = (Activity) contextWrapper;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject errorObj = null;
                    try {
                        errorObj = new JSONObject();
                        errorObj.put("message", stringResult);
                    } catch (JSONException e) {
                    }


                    Util.log(stringResult);

                    if(completionHandler != null) {
                        completionHandler.handle(success, errorObj, httpCode);
                    }
                }
            });
        }
        else{
            JSONObject errorObj = null;
            try {
                errorObj = new JSONObject();
                errorObj.put("message", stringResult);
            } catch (JSONException e) {
            }


            if(completionHandler != null)
                completionHandler.handle(success, errorObj, httpCode);
        }


    }

    /**
     * Returns a fixed string and never includes any field values.
     */
    public String toString(){
        return "WebAPIToString";
    }

    /**
     * Email, social id and access token are encrypted, while name and type are sent plain. No
     * encrypted flag is added here, unlike login.
     */
    public void socialLogin(final ContextWrapper contextWrapper, String socialId, String email, String name, String accessToken, SocialLoginType type, String deviceToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        email = encryptStringForWeb(email);
        params.put("email",email);
        params.put("name",name);
        params.put("type", String.valueOf(type.value));
        socialId = encryptStringForWeb(socialId);
        params.put("social_id",socialId);

        accessToken = encryptStringForWeb(accessToken);
        params.put("social_access_token",accessToken);
        params.put("device_token", deviceToken);

        sendAPI(contextWrapper, params, "socialLoginAuth", true, true, null, null, false, completionHandler);
    }

    /**
     * Same encrypted fields as socialLogin, without the name, posted to socialLogin/link.
     */
    public void socialLoginLink(final ContextWrapper contextWrapper, String socialId, String email, String accessToken, SocialLoginType type, String deviceToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        email = encryptStringForWeb(email);
        params.put("email",email);
        params.put("type", String.valueOf(type.value));
        socialId = encryptStringForWeb(socialId);
        params.put("social_id",socialId);
        accessToken = encryptStringForWeb(accessToken);
        params.put("social_access_token",accessToken);
        params.put("device_token", deviceToken);

        sendAPI(contextWrapper, params, "socialLogin/link", true, true, null, null, false, completionHandler);
    }

    /**
     * Sends only the social type and device token to socialLogin/unlink.
     */
    public void socialLoginUnlink(final ContextWrapper contextWrapper, SocialLoginType type, String deviceToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type.value));
        params.put("device_token", deviceToken);

        sendAPI(contextWrapper, params, "socialLogin/unlink", true, true, null, null, false, completionHandler);
    }

    /**
     * Returns null for null, so optional fields stay absent: sendAPI skips null values, so a null
     * email in socialLogin sends no email key at all. It uses the same fixed key string as
     * decryptStringForWeb, so values produced by one can be read by the other.
     */
    public String encryptStringForWeb(String stringToEncode){
        if(stringToEncode==null)
            return null;
        else
            return EncryptDecrypt.encrypt(stringToEncode, "SERVER_ENCRYPTION_KEY_PLACEHOLDER");
    }

    /**
     * Counterpart of encryptStringForWeb with the same key and the same null pass-through.
     * getEncryptedDate uses it for dates stored in encrypted form.
     */
    public String decryptStringForWeb(String stringToDecode){
        if(stringToDecode==null)
            return null;
        else
            return EncryptDecrypt.decrypt(stringToDecode, "SERVER_ENCRYPTION_KEY_PLACEHOLDER");
    }

    /**
     * The code is sent plain and the info is encrypted, with encrypted=1 added.
     */
    public void verifyInfoChanging(final ContextWrapper contextWrapper, String loginInfo, LoginType type, String vCode, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", vCode);

        loginInfo = encryptStringForWeb(loginInfo);
        params.put("info", loginInfo);


        params.put("type", String.valueOf(type.value));
        params.put("encrypted", "1");

        sendAPI(contextWrapper, params, "verifyInfoChanging", true, true, null, null, false, completionHandler);
    }



    /**
     * Info is sent unencrypted here, unlike checkChangingInfo and verifyInfoChanging. It carries
     * the usual captcha pair.
     */
    public void resendCodeForInfoChanging(final ContextWrapper contextWrapper, String loginInfo, LoginType type,String PlayIntToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("info", loginInfo);

        params.put("type", String.valueOf(type.value));
        params.put("has_captcha","1");
        if(PlayIntToken!=null)
            params.put("playInt",PlayIntToken);


        sendAPI(contextWrapper, params, "resendVerificationCodeInfoChanging", true, true, null, null, false, completionHandler);
    }

    /**
     * New info and the current password are encrypted, with encrypted=1 added, plus the captcha
     * pair with playInt only when a token is given.
     */
    public void checkChangingInfo(final ContextWrapper contextWrapper, String newInfo, LoginType loginType,String currentPassword, String PlayIntToken, final JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();

        newInfo = encryptStringForWeb(newInfo);
        params.put("info",newInfo);
        params.put("type", String.valueOf(loginType.value));

        currentPassword = encryptStringForWeb(currentPassword);
        params.put("password",currentPassword);
        params.put("encrypted", "1");

        params.put("has_captcha","1");
        if(PlayIntToken!=null)
            params.put("playInt",PlayIntToken);

        sendAPI(contextWrapper, params, "checkChangingInfo", true, true, null, null, false, completionHandler);
    }

    /**
     * Authorized POST with no parameters of its own. Only the common fields are sent.
     */
    public void deleteMyAccount(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler) {
        sendAPI(contextWrapper, null, "deleteMyAccount", true, true, null, null, false, completionHandler);

    }

    /**
     * Authorized POST with only the common fields. The server's answer goes to the handler
     * unchanged.
     */
    public void checkCanAsksQuestions(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler) {
        sendAPI(contextWrapper, null, "checkCanAskQuestion", true, true,null,null, false, completionHandler);

    }

    /**
     * Coordinates are rounded to three decimals with Locale.US, so 31.77859 becomes "31.779" even
     * on devices whose locale uses a comma as the decimal separator. It is fire-and-forget with
     * silenced token errors.
     */
    public void setMobileGPS(final ContextWrapper contextWrapper, double latitude, double longitude) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.format(Locale.US,"%.3f", latitude));
        params.put("longitude", String.format(Locale.US,"%.3f", longitude));

        sendAPI(contextWrapper, params, "setMobileGPS", true, true, null, null, true, null);
    }

    /**
     * Fire-and-forget with silenced token errors and no parameters of its own.
     */
    public void unsetMobileGPS(final ContextWrapper contextWrapper) {

        sendAPI(contextWrapper, null, "unsetMobileGPS", true, true, null, null, true, null);
    }

    /**
     * The endpoint and authorization follow whether a current user exists. Without one,
     * sendUserFeedback is called with no Authorization header.
     */
    public void sendUserFeedback(final ContextWrapper contextWrapper, String feedback, final JSONCompletionHandler completionHandler) {
        boolean isAuthorized = db.getCurrentUser() != null;
        String endpoint = isAuthorized ? "sendUserFeedbackAuth" : "sendUserFeedback";
        Map<String, String> params = new HashMap<String, String>();
        params.put("feedback", feedback);
        sendAPI(contextWrapper, params, endpoint, true, isAuthorized, null, null, false, completionHandler);
    }

    /**
     * Unauthenticated POST with no parameters of its own.
     */
    public void loginAnonymously(final ContextWrapper contextWrapper, final JSONCompletionHandler completionHandler) {

        sendAPI(contextWrapper, null, "loginAnonymously", true, false, null, null, false, completionHandler);
    }

    /**
     * Reads, and so consumes and closes, the response body. Returns a JSONObject only when the
     * body is a JSON object, and null for an array, a bare value, an empty body or any read error.
     */
    public JSONObject parseJSONFromResponse(Response response){

        try {
            String json = getJsonString(response);

            JSONTokener jsonTokener = new JSONTokener(json);
            Object jsonObjOrBool = jsonTokener.nextValue();


            if(jsonObjOrBool instanceof JSONObject) {
                return new JSONObject(json);
            }
            else
                return null;
        }
        catch (Exception e){

        }
        return null;
    }

    /**
     * Authorized POST of qid and the read flag converted through Util.boolToInt.
     */
    public void setReadQuestion(final ContextWrapper contextWrapper, Integer qid, Boolean isRead, final JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qid", qid.toString());
        params.put("read", String.valueOf(Util.boolToInt(isRead)));

        sendAPI(contextWrapper, params, "setReadQuestion", true, true, null, null, false, completionHandler);
    }

    /**
     * Reads the body as UTF-8 line by line and joins the lines with no separator. Because JSON
     * forbids raw newlines inside strings, the joined text parses to the same value. It throws
     * when the body is null and closes the reader and the body before returning.
     */
    private String getJsonString(Response response) throws Exception{
        ResponseBody body = response.body();
        if(body==null)
            throw new Exception("Response Body is Null");

        BufferedReader reader = new BufferedReader(new InputStreamReader(body.byteStream(), "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        body.byteStream().close();
        body.close();

        return builder.toString();
    }

    /**
     * Reads the whole body in one call to body.string() and closes it. It throws when the body is
     * null.
     */
    private String getJsonStringNew(Response response) throws Exception{
        ResponseBody body = response.body();
        if(body==null)
            throw new Exception("Response Body is Null");

        String json = body.string();
        body.close();


        return json;
    }

    /**
     * Encodes the nonce bytes as URL-safe Base64 without padding or line breaks, requests a token
     * from the Play Integrity IntegrityManager, and reports through completionHandler. Success
     * passes true and the token, and failure passes false and the exception message. The Task
     * listeners are registered without an executor, so they run on the main thread.
     */
    public void getPlayIntegrityToken(ContextWrapper contextWrapper, String nonce, StringCompletionHandler completionHandler){
        // URL-safe Base64 encoding of the nonce
        String nonceToUse = Base64.encodeToString(nonce.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);


        // Create an instance of a manager.
        IntegrityManager integrityManager = IntegrityManagerFactory.create(contextWrapper);

        // Request the integrity token by providing a nonce.
        Task<IntegrityTokenResponse> integrityTokenResponse =
                integrityManager.requestIntegrityToken(
                        IntegrityTokenRequest.builder()
                                .setNonce(nonceToUse)
                                .build());

        // Passes the token string from the IntegrityTokenResponse straight to the handler.
        integrityTokenResponse.addOnSuccessListener(new OnSuccessListener<IntegrityTokenResponse>() {
            @Override
            public void onSuccess(IntegrityTokenResponse integrityTokenResponse) {
                String integrityToken = integrityTokenResponse.token();
                completionHandler.handle(true, integrityToken);
            }
        });

        // Only the exception message is passed on, which can be null.
        integrityTokenResponse.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                completionHandler.handle(false, e.getMessage());
            }
        });
    }

    /**
     * Authorized POST to playInt with no parameters of its own. The reply goes to the handler as
     * JSON.
     */
    public void getPlayIntegrityNonce(ContextWrapper contextWrapper,JSONCompletionHandler completionHandler){
        sendAPI(contextWrapper, null, "playInt",true, true,null,null, false, completionHandler);
    }

    /**
     * l and n carry the two flags as "1" or "0" in plain text. markDate is sent only when given,
     * with millisecond precision.
     */
    public void downloadMyDonations(ContextWrapper contextWrapper, boolean L, boolean realmL, DateTime lastModifiedDate, JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("l", L ? "1" : "0");
        params.put("n", realmL ? "1" : "0");

        if(lastModifiedDate!=null)
            params.put("markDate", db.serverDateFormatterMs.print(lastModifiedDate));
        sendAPI(contextWrapper, params, "donation/myDonations", true, true, null, null, false, completionHandler);
    }

    /**
     * Sends l as plain "1" or "0".
     */
    public void justDonated(ContextWrapper contextWrapper, boolean L, JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("l", L ? "1" : "0");
        sendAPI(contextWrapper, params, "donation/justDonated", true, true, null, null, false, completionHandler);
    }

    /**
     * l is plain "1" or "0", and p carries the donation id through String.valueOf.
     */
    public void cancelMonthlyDonation(ContextWrapper contextWrapper, boolean L, Integer donationId, JSONCompletionHandler completionHandler) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("l", L ? "1" : "0");
        params.put("p", String.valueOf(donationId));

        sendAPI(contextWrapper, params, "donation/cancel", true, true, null, null, false, completionHandler);
    }

    /**
     * r, l, a and pn are encrypted after being turned into strings. For example, rateCent 500
     * becomes "500" before encryption.
     */
    public void createDonationPaymentIntentForPaymentSheet(ContextWrapper contextWrapper, boolean L, boolean R, String customerFirstName, boolean isAanonymous, int rateCent, String paymentName, JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        String R01 = R ? "1" : "0";
        R01 = encryptStringForWeb(R01);
        params.put("r", R01);

        String L01 = L ? "1" : "0";
        L01 = encryptStringForWeb(L01);
        params.put("l", L01);

        String rateCentS = String.valueOf(rateCent);
        rateCentS = encryptStringForWeb(rateCentS);
        params.put("a", rateCentS);


        paymentName = encryptStringForWeb(paymentName);
        params.put("pn", paymentName);

        // an is the one flag in this request left unencrypted, sent as "1" or "0".
        String AttachToResp = isAanonymous ? "1" : "0";
        params.put("an", AttachToResp);

        // n is sent encrypted only when a first name is given. An empty or missing name sends no
        // key.
        if(!Util.isStringEmpty(customerFirstName)) {
            customerFirstName = encryptStringForWeb(customerFirstName);

            params.put("n", customerFirstName);
        }

        sendAPI(contextWrapper, params, "cdps", true, true, null, null, false, completionHandler);


    }

    /**
     * l and am are encrypted. The amount is turned into a string with String.valueOf first, so
     * 5.0f becomes "5.0".
     */
    public void prepareDailyGivers(ContextWrapper contextWrapper, boolean L, Float amountPaid, JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();

        String L01 = L ? "1" : "0";
        L01 = encryptStringForWeb(L01);
        params.put("l", L01);

        String amountS = String.valueOf(amountPaid);
        amountS = encryptStringForWeb(amountS);
        params.put("am", amountS);

        sendAPI(contextWrapper, params, "dailyGiver/pspl", true, true, null, null, false, completionHandler);
    }

    /**
     * l is plain here, unlike the daily-giver calls, and did carries the donation id.
     */
    public void getMyDonationReceiptUrl(ContextWrapper contextWrapper, boolean L, Integer donationId, JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("l", L ? "1" : "0");
        params.put("did", String.valueOf(donationId));

        sendAPI(contextWrapper, params, "donation/myDonation/receiptUrl", true, true, null, null, false, completionHandler);
    }

    /**
     * l is encrypted, as in prepareDailyGivers.
     */
    public void getTotalActiveDailyGivers(ContextWrapper contextWrapper, boolean L, JSONCompletionHandler completionHandler) {
        Map<String, String> params = new HashMap<String, String>();

        String L01 = L ? "1" : "0";
        L01 = encryptStringForWeb(L01);
        params.put("l", L01);

        sendAPI(contextWrapper, params, "dailyGiver/totalActive", true, true, null, null, false, completionHandler);
    }

    /**
     * lastUpdate is sent only when a date is given, with second precision. Token errors on this
     * call stay silent.
     */
    public void getAppLayoutSettings(ContextWrapper contextWrapper, DateTime lastModifiedDate, JSONCompletionHandler completionHandler){
        Map<String, String> params = new HashMap<String, String>();
        if(lastModifiedDate!=null){
            String lastModifiedDate_txt = db.serverDateFormatter.print(lastModifiedDate);
            params.put("lastUpdate", lastModifiedDate_txt);
        }

        sendAPI(contextWrapper, params, "appLayouts",true, true,null,null,true, completionHandler);
    }
}
