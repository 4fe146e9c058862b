/*
 * Runs the screen for writing a new question or editing an existing one: a title, a detail text,
 * image attachment rows (the add button turns off at five), a public/private choice and an
 * optional quoted question shown as a read-only preview. onCreate sets up the views, then
 * setupQuestion picks new or edit mode from the intent or saved state, initImageRows fills the
 * attachment rows, and updateCanChangeVisibility decides whether visibility may change. Image rows
 * live both in contentLL and in imageRowViews, and the addImageRow overloads and removeImageRow
 * keep the two in step. Done sends submitQuestion or updateQuestion through mWebAPI, and success
 * stores the reply via Question.createFromJSON and finishes with RESULT_OK. For a new question,
 * the text and visibility are kept as a draft in mDb.miscShared on pause and back, and cleared
 * after a successful submit.
 */
package com.melbevel.hebrew.main.ask_edit_question;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.FileUtils;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.model.QuestionResultCreate;
import com.melbevel.hebrew.data.model.User;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.data.types.UserType;
import com.melbevel.hebrew.main.AttachmentInfo;
import com.melbevel.hebrew.main.ImagesRecyclerViewAdapter;
import com.melbevel.hebrew.main.ServerImageInfo;
import com.melbevel.hebrew.main.SpacesItemDecoration;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class AskEditQuestionActivity extends BaseActivity implements ImageRowView.ImageRowListener {

    /**
     * Child index in contentLL where the first image row goes; each row is inserted at this index
     * plus the current row count, so rows stack below the first three children in the order they
     * were added.
     */
    private static final int imageAttachmentStartRowIdx = 3;

    private LinearLayout contentLL;
    private ImageButton addImageBtn;
    private TextView oSubjectTV;
    private Button oDoneButton;
    private EditText titleET;
    private EditText detailET;
    private Button publicRB;
    private Button privateRB;

    private LinearLayout qqContentView;
    private TextView qqVisibilityTV;
    private View qqTitleDotView2;
    private TextView qqPosterNameTV;
    private TextView qqDateTV;
    private TextView qqTheTitleTV;
    private TextView qqTheDetailTV;
    private RecyclerView qqImageRecyclerView;
    private ImagesRecyclerViewAdapter qqImagesRecyclerViewAdapter;
    private TextView visibilitySCInfoTV;

    /**
     * False when a quoted question is attached or the edited question is already private;
     * visibility is then locked to private.
     */
    private boolean oCanEditVisibility = true;

    /**
     * Current visibility choice; sent with submit and update, and mirrored by the selected state
     * of publicRB and privateRB.
     */
    private boolean isPrivate = false;
    /**
     * Null for a new question, or when the id from the intent or state is -1 or not found in mDb;
     * saveDraft uses null to mean new-question mode.
     */
    private Integer editedQuestionId;
    /**
     * Server image names the user removed while editing; sent with editQuestion and kept across
     * recreation through the saved state.
     */
    private ArrayList<String> shouldDeleteImageNames = new ArrayList<>();
    /**
     * Same rows, in the same order, as the image rows inside contentLL; its size drives both the
     * insert index and the five-row limit.
     */
    private final List<ImageRowView> imageRowViews = new ArrayList<>();
    /**
     * Becomes false in edit mode unless the current user is SUPERADMIN or the question's poster;
     * it hides delete buttons and keeps the add button off.
     */
    private boolean canEditImageAttachments = true;
    private Question editedQuestion;
    private Question quotedQuestion;
    /**
     * Cleared after a successful submit so the onPause that follows finish does not write the sent
     * text back as a draft.
     */
    private boolean oShouldSaveDraft = true;
    /**
     * Blocks repeat Done taps while a request is in flight; the reply callbacks reset it only on
     * failure or when the activity is not visible.
     */
    private boolean mIsClickingDoneButton = false;
    /**
     * Filled only when the can-ask check fails; while non-empty, submitQuestion shows it instead
     * of sending.
     */
    private String mCantAskQuestionErrorMessage;
    /**
     * Set before the request is sent, so later resumes of the same instance do not repeat the
     * check; it is not saved, so a recreated activity checks again.
     */
    private boolean mHasCheckCanAskQuestion = false;

    // ------------------------------------------------------------------------------------------------
    // region - Basic Screen Setup
    // ------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ask_edit_question);

        // The row height computed here is read by initOutlets for the quoted-question image strip,
        // so it must come first; setupQuestion needs the views from initOutlets, and initImageRows
        // and updateCanChangeVisibility both need the question state that setupQuestion fills in.
        ThemeUtil.calculateImageAttachmentOneRowHeight(this);

        registerImageDevicePickerLauncher();

        initOutlets();
        setupQuestion(savedInstanceState);

        initImageRows(savedInstanceState);
        updateCanChangeVisibility(true);
    }

    /**
     * Finds the views and attaches listeners; it sets no question data, which is left to
     * setupQuestion.
     */
    void initOutlets() {
        contentLL = findViewById(R.id.container);

        oSubjectTV = mFindViewById(R.id.subjectTV);
        oDoneButton = mFindViewById(R.id.doneButton);
        // Starts disabled; the text watchers below and updateDoneButtonEnabled turn it on once
        // both fields hold text.
        oDoneButton.setEnabled(false);

        publicRB = findViewById(R.id.visibilitySCPublic);
        privateRB = findViewById(R.id.visibilitySCPrivate);
        visibilitySCInfoTV = findViewById(R.id.visibilitySCInfoTV);

        titleET = findViewById(R.id.titleET);
        detailET = findViewById(R.id.detailET);
        addImageBtn = findViewById(R.id.addImageBtn);
        mSettings.setFontSize(detailET);

        addImageBtn.setOnClickListener(v -> addImageBtnClicked());

        titleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButtonEnabled();
            }
        });
        detailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButtonEnabled();
            }
        });

        qqContentView = findViewById(R.id.qqContentView);
        qqVisibilityTV = findViewById(R.id.qqVisibilityTV);
        qqTitleDotView2 = findViewById(R.id.qqTitleDotView2);
        qqPosterNameTV = findViewById(R.id.qqPosterNameTV);
        qqDateTV = findViewById(R.id.qqDateTV);
        qqTheTitleTV = findViewById(R.id.qqTheTitleTV);
        qqTheDetailTV = findViewById(R.id.qqTheDetailTV);
        // LinkMovementMethod makes the link spans that updateQuotedQuestionUI adds to the quoted
        // detail clickable.
        qqTheDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
        if (qqTheDetailTV != null) {
            mSettings.setFontSize(qqTheDetailTV);
        }

        qqImageRecyclerView = findViewById(R.id.qqImageRecyclerView);
        qqImageRecyclerView.addItemDecoration(new SpacesItemDecoration(ThemeUtil.kImageAttachmentCellSpacingPx));
        qqImageRecyclerView.setHasFixedSize(true);
        // Quoted images scroll sideways in a single row whose height is fixed to the value
        // computed in onCreate.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        qqImageRecyclerView.setLayoutManager(layoutManager);

        ViewGroup.LayoutParams lp = qqImageRecyclerView.getLayoutParams();
        lp.height = ThemeUtil.kImageAttachmentOneRowHeightPx;
        qqImageRecyclerView.setLayoutParams(lp);

        qqImagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(null, ThemeUtil.kImageAttachmentCellDimensionPx);
        qqImageRecyclerView.setAdapter(qqImagesRecyclerViewAdapter);
    }

    /**
     * Removes one attachment row: a server image is queued in shouldDeleteImageNames for the next
     * update, local files are deleted, and the row leaves both the layout and imageRowViews. A row
     * with no attachmentInfo is left in place.
     */
    void removeImageRow(ImageRowView imageRowView) {
        if (imageRowView.attachmentInfo == null) { return; }

        if (imageRowView.attachmentInfo.remoteImgName != null) {
            shouldDeleteImageNames.add(imageRowView.attachmentInfo.remoteImgName);
        }
        removeImageRowFiles(imageRowView);
        contentLL.removeView(imageRowView);
        imageRowViews.remove(imageRowView);

        // Re-enable the add button while under the limit.
        addImageBtn.setEnabled(canEditImageAttachments && imageRowViews.size() < 5);
    }

    /**
     * Deletes the local original and thumbnail files of a row. It acts only when originalImagePath
     * is set, which is the camera path; rows from the device picker carry only a Uri and server
     * rows only a name, so they are skipped. A failed delete is only logged.
     */
    void removeImageRowFiles(ImageRowView imageRowView) {
        if (imageRowView.attachmentInfo == null || imageRowView.attachmentInfo.originalImagePath == null)
        { return; }
        File originalFile = new File(imageRowView.attachmentInfo.originalImagePath);
        File thumbFile = imageRowView.attachmentInfo.thumbImagePath == null ? null
                : new File(imageRowView.attachmentInfo.thumbImagePath);

        if (originalFile.exists()) {
            boolean success = originalFile.delete();
            if (!success) {
                Util.log("originalFile is not deleted");
            }
        }
        if (thumbFile != null && thumbFile.exists()) {
            boolean success = thumbFile.delete();
            if (!success) {
                Util.log("thumbFile is not deleted");
            }
        }
    }

    /**
     * Called on back so that local image files from this session are not left on disk.
     */
    void removeImageRowsFiles() {
        for (ImageRowView imageRowView: imageRowViews) {
            removeImageRowFiles(imageRowView);
        }
    }

    /**
     * Rebuilds rows from AttachmentInfo objects saved in onSaveInstanceState, keeping their saved
     * order.
     */
    void restoreImageRows(ArrayList<AttachmentInfo> attachmentInfos) {
        for (AttachmentInfo attachmentInfo: attachmentInfos) {
            addImageRow(attachmentInfo);
        }
    }

    /**
     * Row for an image already on the server; its AttachmentInfo holds only remoteImgName, so
     * getObjects skips it and viewing loads it from the server.
     */
    void addImageRow(String remoteImgName) {
        ImageRowView imageRowView = new ImageRowView(this);
        imageRowView.mListener = this;
        imageRowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.remoteImgName = remoteImgName;
        imageRowView.attachmentInfo = attachmentInfo;
        // Question can only be edited by the poster so don't need to show delete button when:
        //  - self is not question's owner
        //  - self is not SUPER_ADMIN
        imageRowView.mDeleteButton.setVisibility(
                canEditImageAttachments ? View.VISIBLE : View.GONE
        );
        imageRowView.updateUI();

        // Add to display.
        contentLL.addView(imageRowView, imageAttachmentStartRowIdx + imageRowViews.size());
        imageRowViews.add(imageRowView);

        addImageBtn.setEnabled(canEditImageAttachments && imageRowViews.size() < 5);
    }

    /**
     * Row for an attachment restored after recreation; the saved AttachmentInfo is reused as is,
     * whatever its source.
     */
    void addImageRow(AttachmentInfo attachmentInfo) {
        ImageRowView imageRowView = new ImageRowView(this);
        imageRowView.mListener = this;
        imageRowView.setLayoutParams(
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );

        imageRowView.attachmentInfo = attachmentInfo;
        // Question can only be edited by the poster so don't need to show delete button when:
        //  - self is not question's owner
        //  - self is not SUPER_ADMIN
        imageRowView.mDeleteButton.setVisibility(canEditImageAttachments ? View.VISIBLE : View.GONE);
        imageRowView.updateUI();
        // Add to display.
        contentLL.addView(imageRowView, imageAttachmentStartRowIdx + imageRowViews.size());
        imageRowViews.add(imageRowView);
        // Re-enable the add button while under the limit.
        addImageBtn.setEnabled(canEditImageAttachments && imageRowViews.size() < 5);
    }

    /**
     * Row for a newly picked image. The device picker passes a Uri with both paths null; the
     * camera passes a null Uri with file paths. The size is rounded up to whole KB, e.g. 1500
     * bytes gives 1500/1024.0 = 1.46, so 2 KB. An image whose size comes out as 0 gets a toast and
     * no row.
     */
    void addImageRow(Uri originalImageUri, String thumbImagePath, String originalImagePath) {
        // Matches the showLoadingSpinner in onImageDevicePickerDone; it runs first so the spinner
        // also goes away on the early return below.
        hideLoadingSpinner();

        AttachmentInfo info = new AttachmentInfo();
        File originalFile;

        if (originalImageUri == null) {
            info.thumbImagePath = thumbImagePath;
            info.originalImagePath = originalImagePath;
            // Gives the camera case a Uri as well, so the size fallback and thumbnail calls below
            // can be shared.
            originalImageUri = Uri.parse(originalImagePath);
            originalFile = new File(originalImagePath);
        } else {
            originalFile = new File(originalImageUri.getPath());
            info.originalImageUri = originalImageUri;
        }

        long sizeKb;
        if (originalFile.exists()) {
            sizeKb = (long) Math.ceil(originalFile.length() / 1024.0);
        } else {
            // When no readable file sits at the path, as with a content Uri, the size comes from
            // FileUtils through the Uri.
            double sizeB = FileUtils.getFileSize(this, originalImageUri);
            sizeKb = (long) Math.ceil(sizeB / 1024.0);
        }

        if (sizeKb == 0) {
            mThemeUtil.showProminentToast("There's something wrong with the image", this, true);
            return;
        }
        // A camera pick already brings its own thumbnail file, so a bitmap is built only for
        // device-picker images.
        if (thumbImagePath == null) {
            info.thumbBitmap = FileUtils.getThumbnail(this, originalImageUri);
        }
        info.sizeKb = sizeKb;

        // Add to display
        ImageRowView imageRowView = new ImageRowView(this);
        imageRowView.mListener = this;
        imageRowView.setLayoutParams(
            new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
        imageRowView.mDeleteButton.setVisibility(canEditImageAttachments ? View.VISIBLE : View.GONE);
        imageRowView.attachmentInfo = info;
        imageRowView.updateUI();
        contentLL.addView(imageRowView, imageAttachmentStartRowIdx + imageRowViews.size());
        imageRowViews.add(imageRowView);
        addImageBtn.setEnabled(canEditImageAttachments && imageRowViews.size() < 5);
    }

    @Override
    public void userWantsToViewImage(ImageRowView imageRowView) {
        if (imageRowView.attachmentInfo == null) { return; }
        Intent intent = new Intent(this, ImageViewerActivity.class);

        if (imageRowView.attachmentInfo.remoteImgName == null) {
            if (imageRowView.attachmentInfo.originalImageUri == null) {
                intent.putExtra("ImagePath", imageRowView.attachmentInfo.originalImagePath);
            } else {
                intent.putExtra("OriginalImageUri", imageRowView.attachmentInfo.originalImageUri.toString());
            }
        } else {
            intent.putExtra("ImageUri", Config.serverImageRootPath + imageRowView.attachmentInfo.remoteImgName);
        }

        startActivity(intent);
    }

    @Override
    public void userWantsToDeleteImage(ImageRowView imageRowView) {
        // The row stays highlighted while the confirm dialog is open; Yes removes it and rechecks
        // Done, No only clears the highlight.
        imageRowView.setHighlight(true);

        Util.presentConfirmAlert(
            this,
            R.string.deleteSelectedImage,
            null,
            R.string.yes,
            R.string.no,
            (onOkay, data) -> {
                removeImageRow(imageRowView);
                updateDoneButtonEnabled();
            },
            (onCancel, data) -> imageRowView.setHighlight(false)
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mHasCheckCanAskQuestion) {
            mHasCheckCanAskQuestion = true;
            // Only a failure is acted on: its message is shown now and saved for submitQuestion. A
            // success leaves mCantAskQuestionErrorMessage null.
            mWebAPI.checkCanAsksQuestions(this, (success, responseJson, statusCode) -> {
                if (!success) {
                    String message = JSONUtil.getString(responseJson, "message", "Unknown error");
                    mCantAskQuestionErrorMessage = message;
                    Util.presentGeneralAlert(this, null, message);
                }
            });
        }
    }

    /**
     * Done is enabled only when both the trimmed title and the trimmed detail are non-empty; a
     * title of "   " trims to "" and keeps it disabled.
     */
    void updateDoneButtonEnabled() {
        String title = titleET.getText().toString().trim();
        String detail = detailET.getText().toString().trim();
        boolean invalid = Util.isStringEmpty(title) || Util.isStringEmpty(detail);

        oDoneButton.setEnabled(!invalid);
    }

    /**
     * Reads both ids from the intent on first launch and from the saved state after recreation,
     * with -1 meaning absent. A new question starts from the stored draft text; an edit starts
     * from the stored question. A missing edited question in mDb falls back to new-question mode.
     */
    void setupQuestion(Bundle savedInstanceState) {
        int quotedQuestionId;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            editedQuestionId = intent.getIntExtra("edited_question_id", -1);
            quotedQuestionId = intent.getIntExtra("quoted_question_id", -1);
        } else {
            editedQuestionId = savedInstanceState.getInt("edited_question_id", -1);
            quotedQuestionId = savedInstanceState.getInt("quoted_question_id", -1);
        }

        if (editedQuestionId == -1) {
            editedQuestionId = null;
        } else {
            editedQuestion = mDb.getQuestionById(editedQuestionId);
            if (editedQuestion == null) {
                editedQuestionId = null;
            }
        }

        if (editedQuestion == null) {
            // Setting the text fires the text watchers, which already update Done; the explicit
            // call below also covers the case where the text does not change.
            titleET.setText(mDb.miscShared.draftTitle());
            detailET.setText(mDb.miscShared.draftDetail());

            if (quotedQuestionId > -1) {
                quotedQuestion = mDb.getQuestionById(quotedQuestionId);
            }

            updateDoneButtonEnabled();
            updateAskQuestionScreenTitle();
        } else {
            oSubjectTV.setText(R.string.editQuestion);
            oDoneButton.setText(R.string.update);

            titleET.setText(editedQuestion.title);
            detailET.setText(editedQuestion.detail);

            User currentUser = mDb.getCurrentUser();
            // Only a SUPERADMIN or the original poster may add or delete images on an existing
            // question.
            canEditImageAttachments = currentUser.getType() == UserType.SUPERADMIN ||
                editedQuestion.poster.uid.equals(currentUser.uid);
            addImageBtn.setEnabled(canEditImageAttachments);
            // Runs after the setText calls above, whose watchers would have enabled Done, so an
            // edit starts disabled until the user changes a field.
            oDoneButton.setEnabled(false);

            // In edit mode the quote comes from the edited question itself, not from the
            // quoted_question_id in the intent or state.
            if (editedQuestion.quoted_qid != null) {
                int quotedQid = editedQuestion.quoted_qid;
                if (quotedQid > -1) {
                    quotedQuestion = mDb.getQuestionById(quotedQid);
                }
            }
        }

        updateQuotedQuestionUI();
    }

    void updateAskQuestionScreenTitle() {
        if (quotedQuestion == null) {
            oSubjectTV.setText(R.string.askAQuestion);
        } else {
            oSubjectTV.setText(R.string.askQuestionWithQuote);
        }
    }

    /**
     * The two buttons act as one segmented control; only one is ever selected, and the info line
     * explains the current choice.
     */
    void updateVisibilityUI() {

        if (isPrivate) {
            publicRB.setSelected(false);
            privateRB.setSelected(true);
            visibilitySCInfoTV.setText(R.string.onlyYouAndRabbisCanSeeThisQuestion);
        } else {
            publicRB.setSelected(true);
            privateRB.setSelected(false);
            visibilitySCInfoTV.setText(R.string.otherCanSeeThisQuestion);
        }
    }

    /**
     * Hides the preview and clears its images when there is no quote; otherwise fills the title,
     * detail, poster, date, private marker and image strip from quotedQuestion.
     */
    void updateQuotedQuestionUI() {
        if (quotedQuestion == null) {
            qqImagesRecyclerViewAdapter.setData(null);
            qqContentView.setVisibility(View.GONE);
        } else {
            qqContentView.setVisibility(View.VISIBLE);
            qqTheTitleTV.setText(quotedQuestion.title);

            Boolean isRTF = Util.isTrue(quotedQuestion.is_rtf, false);

            if (!isRTF) {
                qqTheDetailTV.setText(quotedQuestion.detail);
            } else {
                String detailHTML = quotedQuestion.detail;
                // CRLF is replaced before LF so "a\r\nb" gives "a<br>b" and not "a\r<br>b".
                detailHTML = detailHTML.replace("\r\n", "<br>");
                detailHTML = detailHTML.replace("\n", "<br>");

                qqTheDetailTV.setText(Util.fromHtml(detailHTML));
                Boolean containsAnchorTag = Util.isTrue(quotedQuestion.contains_anchor_tag, false);
                // Linkify runs only when the HTML has no anchor tags, so links that come from the
                // HTML stay as they are.
                if (!containsAnchorTag) {
                    Linkify.addLinks(qqTheDetailTV, Linkify.ALL);
                }
            }

            if (qqPosterNameTV != null) {
                qqPosterNameTV.setText(quotedQuestion.poster.name);
            }
            if (qqDateTV != null) {
                DateTime createdAt = quotedQuestion.getCreatedAt();
                mThemeUtil.updateDateTV(createdAt, qqDateTV);
            }

            // Update visibility
            if (quotedQuestion.is_private) {
                qqVisibilityTV.setVisibility(View.VISIBLE);
                qqTitleDotView2.setVisibility(View.VISIBLE);
            } else {
                qqVisibilityTV.setVisibility(View.GONE);
                qqTitleDotView2.setVisibility(View.GONE);
            }

            List<ServerImageInfo> imgInfoArray = quotedQuestion.getImgInfoArray();
            qqImagesRecyclerViewAdapter.setData(imgInfoArray);

            if (!imgInfoArray.isEmpty()) {
                qqImageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                qqImageRecyclerView.setVisibility(View.GONE);
            }

            // The listener is set each time a quote is shown; the button lives inside
            // qqContentView, which is hidden otherwise.
            mFindViewById(R.id.deleteQQButton).setOnClickListener(v -> deleteQuotedQuestionButtonClicked());
        }
    }

    /**
     * After confirming, the quote is dropped and visibility rules are recomputed without reloading
     * the draft. A new question therefore stays private until the user taps public, but may now
     * change it; a private edited question stays locked.
     */
    void deleteQuotedQuestionButtonClicked() {
        Util.presentConfirmAlert(
                this,
                R.string.deleteQuotedQuestion,
                null,
                R.string.yes,
                R.string.no,
                (onOkay, data) -> {
                    quotedQuestion = null;
                    updateCanChangeVisibility(false);
                    updateQuotedQuestionUI();

                    // Edit mode keeps its edit title, so only a new question switches back to the
                    // plain ask title.
                    if (editedQuestion == null) {
                        updateAskQuestionScreenTitle();
                    }
                },
                null
        );
    }

    /**
     * First launch in edit mode builds rows from the question's server image names. After
     * recreation, rows come only from the saved bundle, which already holds server and local rows
     * alike, so the server list is not read again. A new question on first launch gets no rows.
     */
    void initImageRows(Bundle savedInstanceState) {
        if (this.editedQuestion != null || savedInstanceState != null) {
            if (savedInstanceState == null) {
                for (String s: this.editedQuestion.getImgNamesArray()) {
                    addImageRow(s);
                }
            } else {
                if (savedInstanceState.containsKey("shouldDeleteImageNames")) {
                    shouldDeleteImageNames = savedInstanceState.getStringArrayList("shouldDeleteImageNames");
                }

                ArrayList<AttachmentInfo> attachmentInfos;
                // Android 13 (TIRAMISU) and later use the typed getParcelableArrayList overload;
                // older versions use the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    attachmentInfos = savedInstanceState.getParcelableArrayList("attachmentValues", AttachmentInfo.class);
                } else {
                    attachmentInfos = savedInstanceState.getParcelableArrayList("attachmentValues");
                }

                if (attachmentInfos != null) {
                    restoreImageRows(attachmentInfos);
                }
            }
        }
    }

    /**
     * When visibility is locked, public is refused with a toast: without a quote the lock comes
     * from an edited question that was already private, and with a quote it comes from the quote.
     */
    public void onPublicButtonClicked(View view) {
        if (publicRB.isSelected()) { return; }

        if (!oCanEditVisibility) {
            String msg = getString(quotedQuestion == null ?
                    R.string.cantMakePublicWhenPreviouslyIsPrivate :
                    R.string.cantMakePublicWhenQuotedQuestionAdded
            );
            mThemeUtil.showProminentToast(msg, this, true);
            return;
        }

        isPrivate = false;
        updateVisibilityUI();
        updateDoneButtonEnabled();
    }

    public void onPrivateButtonClicked(View view) {
        // When locked, isPrivate is already true, so a private tap has nothing to change and is
        // ignored silently.
        if (!oCanEditVisibility) { return; }
        if (privateRB.isSelected()) { return; }

        isPrivate = true;
        updateVisibilityUI();
        updateDoneButtonEnabled();
    }

    /**
     * Sends the trimmed text, the edited question's own type, the visibility, newly added local
     * images, the server image names to delete and the quote id. On success the stored question is
     * replaced by the parsed reply when one is present, and the screen finishes; on failure an
     * alert shows and Done can be tapped again.
     */
    void updateQuestion() {

        String title = titleET.getText().toString().trim();
        String detail = detailET.getText().toString().trim();

        QuestionType type = editedQuestion.getType();

        showLoadingSpinner();
        mWebAPI.editQuestion(
            this,
            editedQuestion.qid,
            title,
            detail,
            type.value,
            isPrivate,
            getObjects(),
            shouldDeleteImageNames,
            quotedQuestion == null ? null : quotedQuestion.qid,
            (success, responseJson, statusCode) -> {
                hideLoadingSpinner();
                // If the screen is not visible when the reply comes, the result is not handled and
                // the screen does not finish; only the Done guard is reset.
                if (!MyApplication.isActivityVisible()) {
                    mIsClickingDoneButton = false;
                    return;
                }
                if (success) {
                    JSONObject questionJSON = JSONUtil.getObject(responseJson, "question");
                    if (questionJSON != null) {
                        JSONObject quotedQuestionJSON = JSONUtil.getObject(responseJson, "quotedQuestion");
                        QuestionResultCreate result = Question.createFromJSON(mDb, questionJSON, quotedQuestionJSON, false, true);
                        if (result != null) {
                            editedQuestion = result.question;
                        }
                    }
                    didSubmitQuestion();
                } else {
                    String message = JSONUtil.getString(responseJson, "message", "Unknown error");
                    Util.presentErrorAlert(this, message);
                    mIsClickingDoneButton = false;
                }
            }
        );
    }

    /**
     * Stops at once when the can-ask check failed. Otherwise it sends the trimmed text with the
     * question type from the current user's getCustom. Success stores the question in mDb, clears
     * the draft and turns off further draft saving before finishing; failure saves the draft so
     * the text survives and allows Done again.
     */
    void submitQuestion() {
        if (!Util.isStringEmpty(mCantAskQuestionErrorMessage)) {
            Util.presentGeneralAlert(this, null, mCantAskQuestionErrorMessage);
            return;
        }
        String title = titleET.getText().toString().trim();
        String detail = detailET.getText().toString().trim();
        QuestionType type = mDb.getCurrentUser().getCustom();

        showLoadingSpinner();
        mWebAPI.submitQuestion(
            this,
            type.value,
            isPrivate,
            title,
            detail,
            getObjects(),
            quotedQuestion == null ? null : quotedQuestion.qid,
            (success, responseJson, statusCode) -> {
                hideLoadingSpinner();
                if (!MyApplication.isActivityVisible()) {
                    mIsClickingDoneButton = false;
                    return;
                }
                if (success) {
                    JSONObject questionJSON = JSONUtil.getObject(responseJson, "question");
                    if (questionJSON != null) {
                        JSONObject quotedQuestionJSON = JSONUtil.getObject(responseJson, "quotedQuestion");
                        Question.createFromJSON(mDb, questionJSON, quotedQuestionJSON, false, true);
                    }

                    clearDraft();
                    oShouldSaveDraft = false;
                    didSubmitQuestion();
                } else {
                    String message = JSONUtil.getString(responseJson, "message", "Unknown error");
                    Util.presentErrorAlert(this, message);
                    saveDraft();
                    mIsClickingDoneButton = false;
                }
            }
        );
    }

    /**
     * Collects only local images for upload, preferring the Uri over the path. Rows [server,
     * device Uri, camera path] give [Uri, path]. Returns null, not an empty list, when no row has
     * a local image.
     */
    private List<Object> getObjects() {
        List<Object> oImages = null;
        if (!imageRowViews.isEmpty()) {
            for (ImageRowView imageRowView: imageRowViews) {

                if (imageRowView.attachmentInfo == null ||
                        (imageRowView.attachmentInfo.originalImagePath == null &&
                         imageRowView.attachmentInfo.originalImageUri == null)) { continue; }

                if (oImages == null) {
                    oImages = new ArrayList<>();
                }

                if (imageRowView.attachmentInfo.originalImageUri != null) {
                    oImages.add(imageRowView.attachmentInfo.originalImageUri);
                } else {
                    oImages.add(imageRowView.attachmentInfo.originalImagePath);
                }
            }
        }
        return oImages;
    }

    /**
     * Saves the removal list, every row's AttachmentInfo in row order, and the two ids when
     * present; setupQuestion reads a missing id back as -1.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("shouldDeleteImageNames", shouldDeleteImageNames);

        ArrayList<AttachmentInfo> oAttachmentValues = new ArrayList<>();
        for (ImageRowView imageRowView: imageRowViews) {
            if (imageRowView.attachmentInfo != null) {
                oAttachmentValues.add(imageRowView.attachmentInfo);
            }
        }
        outState.putParcelableArrayList("attachmentValues", oAttachmentValues);

        if (editedQuestion != null) {
            outState.putInt("edited_question_id", editedQuestion.qid);
        }
        if (quotedQuestion != null) {
            outState.putInt("quoted_question_id", quotedQuestion.qid);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Closes the keyboard, deletes the local files of all image rows, saves the draft (text and
     * visibility only, not images), then finishes through the base class.
     */
    @Override
    public void myOnBackPressed() {
        // Close Keyboard
        Util.dismissKeyboard(this);

        // Remove unused images
        removeImageRowsFiles();

        // Save Draft
        saveDraft();

        // Finish activity
        super.myOnBackPressed();
    }

    /**
     * RESULT_OK tells the caller that a question was sent or changed.
     */
    void didSubmitQuestion() {
        setResult(RESULT_OK);
        finish();
    }

    // ------------------------------------------------------------------------------------------------
    // endregion - Basic Screen Setup
    // ------------------------------------------------------------------------------------------------

    // ------------------------------------------------------------------------------------------------
    // region - User Action
    // ------------------------------------------------------------------------------------------------

    public void doneButtonClicked(View view) {

        // The first tap sets the guard; the reply callbacks in submitQuestion and updateQuestion
        // clear it only when the screen stays open.
        if (mIsClickingDoneButton) { return; }
        mIsClickingDoneButton = true;

        Util.dismissKeyboard(this);

        // editedQuestion decides the action: null sends a new question, otherwise the stored
        // question is updated.
        if (editedQuestion == null) {
            submitQuestion();
        } else {
            updateQuestion();
        }
    }

    /**
     * Returns RESULT_CANCELED without deleting image files; the draft is still written by onPause.
     */
    public void cancelButtonClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Saving here keeps the draft when the app goes to the background as well as when the screen
     * closes.
     */
    @Override
    protected void onPause() {
        saveDraft();
        super.onPause();
    }

    /**
     * Does nothing in edit mode or after a successful submit. Visibility is stored from
     * privateRB's selected state, which updateVisibilityUI keeps equal to isPrivate.
     */
    void saveDraft() {
        if (editedQuestionId != null || !oShouldSaveDraft) { return; }
        String title = titleET.getText().toString().trim();
        String detail = detailET.getText().toString().trim();

        mDb.miscShared.setDraftTitle(title);
        mDb.miscShared.setDraftDetail(detail);
        mDb.miscShared.setDraftIsPrivate(privateRB.isSelected());
    }

    /**
     * Resets the draft to empty text and public, the values a fresh new question starts from.
     */
    void clearDraft() {
        mDb.miscShared.setDraftTitle("");
        mDb.miscShared.setDraftDetail("");
        mDb.miscShared.setDraftIsPrivate(false);
    }

    /**
     * Visibility is editable only with no quote and no already-private edited question; otherwise
     * it is forced to private. With tryLoadDraft, an editable new question takes the stored draft
     * flag and an editable edit starts public. For example, an edit of a public question with a
     * quote ends up private and locked.
     */
    void updateCanChangeVisibility(boolean tryLoadDraft) {
        oCanEditVisibility = quotedQuestion == null && (editedQuestion == null || !editedQuestion.is_private);

        if (oCanEditVisibility) {
            if (tryLoadDraft) {
                if (editedQuestion == null) {
                    isPrivate = mDb.miscShared.draftIsPrivate(false);
                } else {
                    isPrivate = false;
                }
            }
        } else {
            isPrivate = true;
        }

        updateVisibilityUI();
    }

    /**
     * Waits 250 ms on the main thread after dismissing the keyboard before showing the add-image
     * options.
     */
    void addImageBtnClicked() {
        Util.dismissKeyboard(this);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::presentAddImageOptions, 250L);
    }

    /**
     * The spinner shown here is hidden by addImageRow as soon as it starts processing the Uri.
     */
    @Override
    protected void onImageDevicePickerDone(Uri uri) {
        super.onImageDevicePickerDone(uri);
        showLoadingSpinner();
        addImageRow(uri, null, null);
        updateDoneButtonEnabled();
    }

    @Override
    protected void onImageCameraPickerDone(List<ChosenImage> list) {
        // Each chosen camera image becomes its own row, built from its thumbnail and original file
        // paths.
        for (ChosenImage image: list) {
            addImageRow(null, image.getThumbnailPath(), image.getOriginalPath());
        }
        // Adding rows does not change the text fields, so this only refreshes Done after the
        // picker returns.
        updateDoneButtonEnabled();
        super.onImageCameraPickerDone(list);
    }

    // ------------------------------------------------------------------------------------------------
    // endregion - User Action
    // ------------------------------------------------------------------------------------------------
}
