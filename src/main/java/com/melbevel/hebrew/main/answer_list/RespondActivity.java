/*
 * Lets the current user write a reply (as asker) or an answer to one locally stored question,
 * attach images, and send it to the server. onCreate resolves the question, loads its answers, and
 * linearizeData flattens everything into one list of RespondCellInfo rows that
 * RespondRecyclerViewAdapter renders, reporting edits and taps back through the AdapterListener
 * methods. The draft text is written to the question record on pause and on back, and attachment
 * rows survive recreation through the saved-state bundle. respondQuestion uploads the text and
 * attachment sources, then on success updates the question and its answers in one database
 * transaction and finishes.
 */
package com.melbevel.hebrew.main.answer_list;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.FileUtils;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.UserType;
import com.melbevel.hebrew.main.AttachmentInfo;
import com.melbevel.hebrew.main.ServerImageInfo;
import com.melbevel.hebrew.main.ask_edit_question.ImageViewerActivity;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RespondActivity extends BaseActivity implements RespondRecyclerViewAdapter.AdapterListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_respond_question);

        // Saved state takes priority over the intent so a recreated screen reopens the same
        // question; -1 marks an absent id.
        if (savedInstanceState == null) {
            questionId = getIntent().getIntExtra("question_id", -1);
        } else {
            questionId = savedInstanceState.getInt("question_id", -1);
        }
        // questionId ends up null both when no id was given and when no Question row has that qid,
        // and either case finishes before any view setup, because the later methods dereference
        // question without checks.
        if (questionId == -1) {
            questionId = null;
        } else {
            question = mDb.mRealm.where(Question.class).equalTo("qid", questionId).findFirst();
            if (question == null) {
                questionId = null;
            }
        }

        if (questionId == null) {
            finish();
            return;
        }

        // Order matters: initOutlets sets canEditImageAttachments and oDoneButton, and getAnswers
        // fills answers, and linearizeData reads all three.
        registerImageDevicePickerLauncher();
        initOutlets();
        getAnswers();
        linearizeData(savedInstanceState);
        setupRecyclerView();
    }

    /**
     * linearizedData is the one list instance handed to the adapter, so in-place edits followed by
     * notifyDataSetChanged show up on screen.
     */
    private RespondRecyclerViewAdapter adapter;
    private List<RespondCellInfo> linearizedData;
    private RealmResults<Answer> answers;
    private Question question;
    private Integer questionId;
    Button oDoneButton;
    TextView oSubjectTV;
    private MyRecyclerView recyclerView;
    /**
     * Alias of the Respond cell inside linearizedData; writes to its responseText and
     * canAddAttachment are what the adapter and the send path read.
     */
    private RespondCellInfo responseCI;

    void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice, once as a context and once as the AdapterListener
        // receiving callbacks.
        adapter = new RespondRecyclerViewAdapter(mThemeUtil, mDb, mSettings, linearizedData, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds rows in this order: Respond, restored attachments, EmptySpacing, answers newest
     * first, Question last; with two answers A1 (older) and A2 and no attachments the list is
     * [Respond, EmptySpacing, A2, A1, Question].
     */
    void linearizeData(Bundle savedInstanceState) {
        if (linearizedData == null) {
            linearizedData = new ArrayList<RespondCellInfo>();
        } else {
            linearizedData.clear();
        }

        RespondCellInfo ci = new RespondCellInfo();
        ci.type = RespondCellInfo.Type.Respond;
        // A null draft becomes an empty string so the editor and the done-button length check
        // never see null.
        ci.responseText = (question.answer_draft == null) ? "" : question.answer_draft;
        Integer currentUserId = mDb.getCurrentUser().uid;
        ci.isAsker = (question.poster.uid.equals(currentUserId));
        linearizedData.add(ci);
        responseCI = ci;

        int attachmentCount = 0;
        if (savedInstanceState != null) {
            ArrayList<AttachmentInfo> attachments = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                attachments = savedInstanceState.getParcelableArrayList("attachmentValues", AttachmentInfo.class);
            } else {
                attachments = savedInstanceState.getParcelableArrayList("attachmentValues");
            }
            if (attachments != null) {
                for (AttachmentInfo attachment : attachments) {
                    RespondCellInfo acell = new RespondCellInfo();
                    acell.type = RespondCellInfo.Type.AttachmentRow;
                    acell.attachmentInfo = attachment;
                    linearizedData.add(acell);
                    attachmentCount++;
                }
            }
        }
        // Adding is offered only below five attachments and only for users allowed to edit them;
        // with five restored rows it is turned off.
        responseCI.canAddAttachment = (canEditImageAttachments && attachmentCount < 5);


        RespondCellInfo emptyCell = new RespondCellInfo();
        emptyCell.type = RespondCellInfo.Type.EmptySpacing;
        linearizedData.add(emptyCell);

        User questionOriginalPoster = question.poster;
        int answerCount = (answers == null) ? 0 : answers.size();
        if (answerCount > 0) {
            // answers is sorted ascending by created_at, so walking from the last index down puts
            // the newest answer first.
            for (int i = answerCount - 1; i >= 0; i--) {
                Answer a = answers.get(i);
                if (a != null) {
                    RespondCellInfo aCell = new RespondCellInfo();
                    aCell.type = RespondCellInfo.Type.Answer;
                    aCell.question = question;
                    aCell.answer = a;
                    // If the question has no poster, every answer counts as the asker's and keeps
                    // its full text.
                    aCell.isAsker = (questionOriginalPoster == null) ||
                            (a.poster.uid.equals(questionOriginalPoster.uid));
                    if (aCell.isAsker) {
                        aCell.answerWithoutDisclaimer = a.detail;
                    } else {
                        // For other posters the text from the last case-insensitive "disclaimer"
                        // onward is dropped, so "Yes it is. Disclaimer: general info" shows as
                        // "Yes it is.".
                        int disclaimerIndex = a.detail.toLowerCase().lastIndexOf("disclaimer");
                        if (disclaimerIndex == -1) {
                            aCell.answerWithoutDisclaimer = a.detail;
                        } else {
                            aCell.answerWithoutDisclaimer = a.detail.substring(0, disclaimerIndex).trim();
                        }
                    }
                    linearizedData.add(aCell);
                }
            }
        }

        RespondCellInfo qCell = new RespondCellInfo();
        qCell.type = RespondCellInfo.Type.Question;
        qCell.question = question;
        // The question cell is always flagged as the asker's, unlike answer cells.
        qCell.isAsker = true;
        if (question.quoted_qid != null) {
            // quotedQuestion stays null when the quoted question is not stored locally.
            qCell.quotedQuestion = mDb.mRealm.where(Question.class).equalTo("qid", question.quoted_qid).findFirst();
        }
        linearizedData.add(qCell);

        // Sets the done button from the restored draft before the user types anything.
        updateDoneButtonEnabled();
    }

    void getAnswers() {
        if (question == null) {
            answers = null;
            return;
        }
        // Filters on the resolved questionId, so the result only holds answers of the question
        // shown here.
        answers = mDb.mRealm.where(Answer.class).equalTo("question_id", questionId).sort("created_at", Sort.ASCENDING).findAll();
    }

    /**
     * Binds views, picks the "reply" title for the asker and "answer" for everyone else, and
     * decides whether attachments may be added or deleted.
     */
    void initOutlets() {
        recyclerView = findViewById(R.id.recyclerView);
        oSubjectTV = mFindViewById(R.id.subjectTV);
        oDoneButton = mFindViewById(R.id.doneButton);
        User currentUser = mDb.getCurrentUser();
        boolean isAsker = question.poster.uid.equals(currentUser.uid);
        Integer subjectResID = isAsker ? R.string.reply : R.string.answer;
        // The Integer is unboxed so the setText(int) resource overload is used.
        oSubjectTV.setText(subjectResID.intValue());
        oDoneButton.setText(R.string.send);

        // Only superadmins and the question's asker may edit image attachments; this flag also
        // gates canAddAttachment and per-row deletion.
        canEditImageAttachments = (currentUser.getType() == UserType.SUPERADMIN || isAsker);

        final RespondActivity activity = this;
        // Setup touch listener so user can dismiss keyboard by touching background
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float x1,x2;
            private float y1, y2;

            // A touch counts as a click when it moves at most 5 pixels on each axis: down at
            // (10,10) and up at (14,12) is a click, up at (16,10) is not.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(endY - startY);
                if (differenceX > 5 || differenceY > 5) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning false on down leaves the gesture to the list, so scrolling still
                    // works.
                    case MotionEvent.ACTION_DOWN: {
                        x1 = event.getX();
                        y1 = event.getY();
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = event.getX();
                        y2 = event.getY();
                        if (isAClick(x1, x2, y1, y2)) {
                            // keyboardHeight is kept by the global layout listener; the keyboard
                            // is dismissed only when that listener saw it open.
                            if (keyboardHeight > 0) {
                                Util.dismissKeyboard(activity);
                            }
                            v.performClick();
                            return true;
                        } else {
                            return false;
                        }
                    }
                    default: {
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Ensures the layout listener is added once, although onResume runs on every return to the
     * screen.
     */
    private boolean hasSetupKeyboard = false;
    /**
     * Overwritten in initOutlets before any row is built.
     */
    private boolean canEditImageAttachments = true;

    @Override
    public void detailETChanged(String text) {
        // Stored trimmed, so surrounding spaces do not count toward the done-button length rule.
        responseCI.responseText = text.trim();
        updateDoneButtonEnabled();
    }

    @Override
    public void userWantsToViewLocalImage(AttachmentInfo info) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        // Images from the device picker carry a URI; camera images carry only a file path.
        if (info.originalImageUri == null) {
            intent.putExtra("ImagePath", info.originalImagePath);
        } else {
            intent.putExtra("OriginalImageUri", info.originalImageUri.toString());
        }
        startActivity(intent);
    }

    @Override
    public void userWantsToViewRemoteImage(ServerImageInfo info) {
        String imagePath;
        Intent intent = new Intent(this, ImageViewerActivity.class);
        // The thumbnail extra is added only when a thumbnail was checked for and found; the full
        // image URI is always passed.
        if (info.hasCheckedIfThumb && info.hasThumb) {
            imagePath = info.getThumbImageUri();
            intent.putExtra("ThumbImageUri", imagePath);
        }
        imagePath = info.getFullImageUri();
        intent.putExtra("ImageUri", imagePath);
        startActivity(intent);
    }

    @Override
    public void userWantsToDeleteAttachment(RespondRecyclerViewAdapter.AttachmentCell cell, int cellTag) {
        cell.setHighlight(true);
        Util.presentConfirmAlert(this, R.string.deleteSelectedImage, null, R.string.yes, R.string.no, (dialog, which) -> {
            RespondCellInfo info = linearizedData.get(cellTag);
            linearizedData.remove(cellTag);
            // After a removal adding is re-enabled whenever the user may edit attachments, without
            // recounting.
            responseCI.canAddAttachment = canEditImageAttachments;
            removeAttachmentFile(info);
            adapter.notifyDataSetChanged();
            updateDoneButtonEnabled();
        }, (dialog, which) -> {
            cell.setHighlight(false);
        });
    }

    @Override
    public void userClicksAddImage() {
        // The keyboard is dismissed first and the image options are posted 250 ms later on the
        // main looper, so the keyboard is closing before the options appear.
        Util.dismissKeyboard(this);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> presentAddImageOptions(), 250);
    }

    /**
     * Tracks whether the soft keyboard is open by comparing the root view's height with the
     * visible frame; runs from onResume and registers only once.
     */
    void setupKeyboardObserver() {
        if (hasSetupKeyboard) {
            return;
        }
        hasSetupKeyboard = true;

        final ViewGroup contentView = findViewById(android.R.id.content);
        final View viewRoot = contentView.getChildAt(0);
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
            Rect r = new Rect();
            viewRoot.getWindowVisibleDisplayFrame(r);
            int heightDiff = viewRoot.getRootView().getHeight() - r.bottom;
            // Differences up to 15% of the root height count as no keyboard: with a 2000-pixel
            // root, bottom 1200 gives 800 (open) and bottom 1900 gives 100, stored as 0.
            keyboardHeight = heightDiff > viewRoot.getRootView().getHeight() * 0.15 ? heightDiff : 0;
        };
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupKeyboardObserver();
    }

    private int keyboardHeight = 0;

    /**
     * Copies the current text into the question's answer_draft in a transaction; skipped after a
     * send succeeds or is rate-limited so the cleared draft is not written back when onPause runs
     * during finish.
     */
    void saveDraft() {
        if (!oShouldSaveDraft) {
            return;
        }
        mDb.beginTransaction();
        question.answer_draft = responseCI.responseText;
        mDb.commitTransaction();
    }

    private boolean oShouldSaveDraft = true;
    @Override
    public void myOnBackPressed() {
        Util.dismissKeyboard(this);
        // Attachment files are deleted on back while the text draft is kept, so attachments are
        // not restored next time.
        removeAllAttachmentFiles();
        saveDraft();
        super.myOnBackPressed();
    }

    @Override
    protected void onPause() {
        saveDraft();
        super.onPause();
    }

    private boolean mIsClickingDoneButton = false;
    /**
     * Blocks repeated taps until the request fails or returns while the screen is hidden; on
     * success the screen finishes instead.
     */
    public void doneButtonClicked(View view) {
        if (mIsClickingDoneButton) {
            return;
        }
        mIsClickingDoneButton = true;
        Util.dismissKeyboard(this);
        respondQuestion();
    }

    public void cancelButtonClicked(View view) {
        // The draft is still saved, because finishing runs onPause.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Only attachments with a file path, which come from the camera picker, have files deleted
     * here; URI-based picks are left alone and failed deletes are only logged.
     */
    void removeAttachmentFile(RespondCellInfo info) {
        if (info.attachmentInfo == null || info.attachmentInfo.originalImagePath == null) {
            return;
        }
        File originalFile = new File(info.attachmentInfo.originalImagePath);
        File thumbFile = info.attachmentInfo.thumbImagePath == null ? null : new File(info.attachmentInfo.thumbImagePath);
        if (originalFile.exists()) {
            boolean result = originalFile.delete();
            if (!result) {
                Util.log("originalFile is not deleted");
            }
        }
        if (thumbFile != null && thumbFile.exists()) {
            boolean result = thumbFile.delete();
            if (!result) {
                Util.log("Thumb File is not deleted");
            }
        }
    }

    /**
     * Deletes files for every attachment row still in the list.
     */
    void removeAllAttachmentFiles() {
        for (RespondCellInfo info : linearizedData) {
            if (info.type == RespondCellInfo.Type.AttachmentRow) {
                removeAttachmentFile(info);
            }
        }
    }

    /**
     * Adds one attachment row from either a picked URI or camera thumbnail and original paths.
     */
    void addImageRow(Uri imageUri, String thumbImagePath, String originalImagePath) {
        // Pairs with showLoadingSpinner in onImageDevicePickerDone, and also runs before the size
        // check can return early.
        hideLoadingSpinner();
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        File f;
        if (imageUri == null) {
            attachmentInfo.thumbImagePath = thumbImagePath;
            attachmentInfo.originalImagePath = originalImagePath;
            f = new File(originalImagePath);
            // Gives the path case a URI too, so the size fallback and thumbnail lookup below work
            // for both sources.
            imageUri = Uri.parse(originalImagePath);
        } else {
            f = new File(imageUri.getPath());
            attachmentInfo.originalImageUri = imageUri;
        }
        // Size in KB rounded up from the file when it exists, else from FileUtils via the URI:
        // 1500 bytes gives ceil(1.46) = 2.
        long fileSize = f.exists() ? (long) Math.ceil(f.length() / 1024.0) : (long)Math.ceil(FileUtils.getFileSize(this, imageUri) / 1024.0);
        // A zero size means the image could not be read, so a toast is shown and no row is added.
        if (fileSize == 0) {
            mThemeUtil.showProminentToast("There's something wrong with the image", this, true);
            return;
        }
        if (thumbImagePath == null) {
            // A bitmap thumbnail is built only when the picker did not supply a thumbnail file.
            attachmentInfo.thumbBitmap = FileUtils.getThumbnail(this, imageUri);
        }
        attachmentInfo.sizeKb = fileSize;
        attachmentInfo.canDeleteAttachment = canEditImageAttachments;

        RespondCellInfo ci = new RespondCellInfo();
        ci.type = RespondCellInfo.Type.AttachmentRow;
        ci.attachmentInfo = attachmentInfo;

        // Insert after the respond cell and any existing attachment rows
        int index = 0;
        int attachmentCount = 0;
        // Counts the leading Respond and attachment rows and stops at the first other row; for
        // [Respond, Att, Att, EmptySpacing, ...] index becomes 3 and attachmentCount 2.
        for (int i=0; i<linearizedData.size(); i++) {
            RespondCellInfo tempCI = linearizedData.get(i);
            if (tempCI.type == RespondCellInfo.Type.Respond) {
                index++;
                continue;
            }
            if (tempCI.type == RespondCellInfo.Type.AttachmentRow) {
                index++;
                attachmentCount++;
            } else {
                break;
            }
        }
        linearizedData.add(index, ci);

        // Counts the row just inserted: with two existing attachments, 3 < 5 keeps adding enabled.
        responseCI.canAddAttachment = (canEditImageAttachments && attachmentCount+1 < 5);

        adapter.notifyDataSetChanged();
    }

    void updateDoneButtonEnabled() {
        // Guards calls made before linearizeData has created the Respond cell.
        if (responseCI == null) {
            return;
        }

        // Needs more than three characters of trimmed text, so "abcd" enables sending and "abc"
        // does not.
        boolean enabled = !Util.isStringEmpty(responseCI.responseText) && responseCI.responseText.length() > 3;

        oDoneButton.setEnabled(enabled);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only attachment rows and the question id are saved here; the text comes back from
        // question.answer_draft in linearizeData.
        ArrayList<AttachmentInfo> attachmentInfos = new ArrayList<AttachmentInfo>();
        for (RespondCellInfo cellInfo : linearizedData) {
            if (cellInfo.type == RespondCellInfo.Type.AttachmentRow) {
                attachmentInfos.add(cellInfo.attachmentInfo);
            }
        }
        outState.putParcelableArrayList("attachmentValues", attachmentInfos);
        if (question != null) {
            outState.putInt("question_id", question.qid);
        }

        super.onSaveInstanceState(outState);
    }

    void respondQuestion() {
        String responseText = responseCI.responseText;
        User currentUser = mDb.getCurrentUser();

        oDoneButton.setEnabled(false);
        showLoadingSpinner();

        // Holds a Uri for device-picked images and a String path for camera images, and stays null
        // when there are no attachments.
        List<Object> paths = null;
        for (RespondCellInfo ci : linearizedData) {
            if (ci.type == RespondCellInfo.Type.AttachmentRow) {
                if (paths == null) {
                    paths = new ArrayList<Object>();
                }
                if (ci.attachmentInfo.originalImageUri != null) {
                    paths.add(ci.attachmentInfo.originalImageUri);
                } else {
                    paths.add(ci.attachmentInfo.originalImagePath);
                }
            }
        }

        mWebAPI.submitAnswer(this, questionId, responseText, null, paths, (success, response, responseCode) -> {
            hideLoadingSpinner();
            // When the screen is no longer visible the result is not applied locally; only the tap
            // guard is reset.
            if (!MyApplication.isActivityVisible()) {
                mIsClickingDoneButton = false;
                return;
            }
            Question q = question;

            if (success) {
                // Clearing the text and the save flag stops the pending onPause from writing the
                // sent text back as a draft.
                responseCI.responseText = "";
                oShouldSaveDraft = false;

                JSONObject answerObj = JSONUtil.getObject(response, "answer");
                JSONObject lockedBy = JSONUtil.getObject(response, "lockedBy");

                // The server's answer object is completed locally with the sent text and a poster
                // built from the current user before being stored.
                JSONUtil.putObject(answerObj, "detail", responseText);

                JSONObject posterObject = new JSONObject();
                JSONUtil.putObject(posterObject, "id", currentUser.uid);
                JSONUtil.putObject(posterObject, "name", currentUser.name);
                JSONUtil.putInt(posterObject, "type", currentUser.getType().value);

                JSONUtil.putObject(answerObj, "poster", posterObject);

                JSONObject qObject = JSONUtil.getObject(response, "question");
                int qStatus = JSONUtil.getInt(qObject, "status");
                QuestionStatus status = QuestionStatus.fromInt(qStatus);
                // Question status, lock holder, draft, update time and the new answers are all
                // written in one transaction.
                mDb.beginTransaction();
                q.setStatus(status);
                q.locked_by = User.getOrCreateSimpleUserInfo(mDb, lockedBy, false);
                q.answer_draft = "";

                String updatedAt = JSONUtil.getString(qObject, "updated_at");
                q.setUpdatedAt(mDb.serverDateFormatter.parseDateTime(updatedAt));

                // A local array, separate from the answers field; the new answer goes first,
                // followed by any unread answers from the response.
                JSONArray answers = new JSONArray();
                answers.put(answerObj);
                if (response.has("unreadAnswers")) {
                     JSONArray unreadAnswers = JSONUtil.getArray(response, "unreadAnswers");
                     for (int i=0; i<unreadAnswers.length(); i++) {
                         JSONObject obj = JSONUtil.getObject(unreadAnswers, i);
                         answers.put(obj);
                     }
                 }
                Answer.processAnswersJSON(mDb, questionId, answers, false);

                mDb.commitTransaction();
                Util.dismissKeyboard(this);
                finishUpdating();
            } else {
                // HTTP 429 marks the answer as pending, clears the draft and closes the screen as
                // if it had been sent.
                if (responseCode == 429) {
                    mDb.beginTransaction();
                    q.answer_pending = true;
                    q.answer_draft = "";
                    mDb.commitTransaction();
                    oShouldSaveDraft = false;
                    Util.dismissKeyboard(this);
                    finishUpdating();
                } else {
                    // Any other failure shows the server's error and re-enables the button
                    // according to the text-length rule.
                    Util.dismissKeyboard(this);
                    Util.presentErrorMessage(this, response);
                    updateDoneButtonEnabled();
                }
                mIsClickingDoneButton = false;
            }
        });
    }

    void finishUpdating() {
        // Reports success to the caller; used after a successful send and after a 429.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onImageDevicePickerDone(Uri targetUri) {
        super.onImageDevicePickerDone(targetUri);
        // The spinner is shown here and hidden again inside addImageRow.
        showLoadingSpinner();
        addImageRow(targetUri, null,  null);
        updateDoneButtonEnabled();
    }

    @Override
    protected void onImageCameraPickerDone(List<ChosenImage> images) {
        // Each camera image gets its own row and its own zero-size check.
        for (ChosenImage image : images) {
            addImageRow(null, image.getThumbnailPath(),  image.getOriginalPath());
        }
        updateDoneButtonEnabled();
        super.onImageCameraPickerDone(images);
    }
}
