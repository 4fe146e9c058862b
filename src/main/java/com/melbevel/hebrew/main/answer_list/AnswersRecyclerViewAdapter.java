/*
 * Fills a RecyclerView for a question thread from a list of AnswerCellInfo rows, using one of
 * several view holders per row according to the row's type. getItemViewType passes the type's int
 * value to onCreateViewHolder, which inflates the matching layout. onBindViewHolder then casts the
 * holder back using the same type and fills it. The holders are inner classes, so they share the
 * adapter's listener, settings, theme helper, and the drawables and colors loaded once in the
 * constructor. Every tap on a cell, button, name, image, save control or category is handed to the
 * AdapterListener; the adapter only forwards these events.
 */
package com.melbevel.hebrew.main.answer_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.main.ImagesRecyclerViewAdapter;
import com.melbevel.hebrew.main.ServerImageInfo;
import com.melbevel.hebrew.main.SpacesItemDecoration;
import com.melbevel.hebrew.main.question_list.SpinnerCell;

import java.util.List;

import org.joda.time.DateTime;

public class AnswersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextDoubleCell.CellListener {

    /**
     * Rows to display, in order. The list is kept by reference, so whoever changes it must also
     * notify this adapter, or positions and counts will disagree with what is on screen.
     */
    private final List<AnswerCellInfo> mData;
    private final AdapterListener mListener;
    private final Activity mActivity;
    /**
     * Only Question holders use these two flags; Notification holders always get false for both,
     * which hides the category row and the ask button.
     */
    private final boolean mShowCategory;
    private final boolean mShowAskAndQuoteButton;

    public DB mDb;

    private final ThemeUtil mThemeUtil;
    private final MySettings mSettings;

    /**
     * Loaded once here and reused by every QuestionCell bind for its type indicator, so binding
     * needs no resource lookup.
     */
    private final Drawable ashkenaziDrawable;
    private final Drawable sephardicDrawable;

    private final int ashkenaziColor;
    private final int sephardicColor;

    /**
     * Receives every user action from the cells. Depending on the action, the adapter passes a
     * position, a button type, the row's AnswerCellInfo, an image, the QuestionCell itself, or
     * nothing.
     */
    public interface AdapterListener {
        void onCellClicked(int position);
        void onAnswerCellButtonClicked(AnswerCellInfo.ButtonType buttonType);
        void onAnswerCellButtonFitClicked(AnswerCellInfo cellInfo);
        void onDailyGiverUserClicked();
        void userWantsToViewImage(ServerImageInfo si);
        void onAskAndQuoteButtonClicked();
        void userClickedSaveButton(QuestionCell cell);
        void userWantsToEditQuestionCategory();
        void onQuotedQuestionClicked();
    }

    AnswersRecyclerViewAdapter(ThemeUtil themeUtil, DB db, MySettings settings, List<AnswerCellInfo> data, AdapterListener listener, Activity activity, boolean showCategory, boolean showAskAndQuoteButton) {
        mData = data;
        mDb = db;
        mListener = listener;
        mActivity = activity;
        mShowCategory = showCategory;
        mShowAskAndQuoteButton = showAskAndQuoteButton;

        // Called in the constructor, before onCreateViewHolder builds any cell that reads
        // ThemeUtil's image row sizes for its attachment strip.
        ThemeUtil.calculateImageAttachmentOneRowHeight(activity);

        mThemeUtil = themeUtil;
        mSettings = settings;

        ashkenaziDrawable = ContextCompat.getDrawable(activity, R.drawable.ashkenazi_border);
        sephardicDrawable = ContextCompat.getDrawable(activity, R.drawable.sephardic_border);

        ashkenaziColor = ContextCompat.getColor(activity, R.color.ashkenaziColor);
        sephardicColor = ContextCompat.getColor(activity, R.color.sephardicColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the int value that getItemViewType took from the row's AnswerCellInfo.Type,
        // so each branch matches one enum constant.
        if (viewType == AnswerCellInfo.Type.Question.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_question, parent, false);
            return new QuestionCell(view, this, mActivity, mShowCategory, mShowAskAndQuoteButton);
        } else if (viewType == AnswerCellInfo.Type.Notification.value) {
            // Notification rows reuse QuestionCell with their own layout and with category and ask
            // button forced off; several of its view lookups are null-guarded because of this
            // second layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_question_notification, parent, false);
            return new QuestionCell(view, this, mActivity, false, false);
        } else if (viewType == AnswerCellInfo.Type.Answer.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_answer, parent, false);
            return new AnswerCell(view, this, mActivity);
        } else if (viewType == AnswerCellInfo.Type.Loading.value) {
            return SpinnerCell.newInstance(parent);
        } else if (viewType == AnswerCellInfo.Type.ButtonSingle.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_button, parent, false);
            return new ButtonCell(view, this);
        } else if (viewType == AnswerCellInfo.Type.Text.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_text_background, parent, false);
            return new TextBackgroundCell(view);
        } else if (viewType == AnswerCellInfo.Type.DoubleButton.value) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_button_double, parent, false);
            return new DoubleButtonCell(view, this);
        } else if (viewType == AnswerCellInfo.Type.ButtonFit.value) {
            // Same layout as ButtonSingle but a different holder, so a tap forwards the whole
            // AnswerCellInfo instead of only a button type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_answer_button, parent, false);
            return new ButtonFitCell(view, this);
        } else {
            // Any value not matched above, Logo's included, ends up as a logo cell.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_logo, parent, false);
            return new LogoCell(view, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each cast below relies on getItemViewType having reported this same row's type, so the
        // recycled holder is of the matching class; Loading rows have no branch and keep the
        // spinner as it was created.
        AnswerCellInfo cellInfo = mData.get(position);

        if (cellInfo.type == AnswerCellInfo.Type.Question) {
            QuestionCell cell = (QuestionCell)holder;
            cell.customizeWithInfo(cellInfo);
        } else if (cellInfo.type == AnswerCellInfo.Type.Notification) {
            QuestionCell cell = (QuestionCell)holder;
            cell.customizeWithInfo(cellInfo);
        } else if (cellInfo.type == AnswerCellInfo.Type.Answer) {
            AnswerCell cell = (AnswerCell)holder;
            cell.customizeWithInfo(cellInfo);
        } else if (cellInfo.type == AnswerCellInfo.Type.ButtonSingle) {
            ButtonCell cell = (ButtonCell)holder;
            cell.cellInfo = cellInfo;
            // cellInfo is stored on the holder because the button's click listener, set once in
            // the constructor, reads it at tap time.
            cell.button.setText(cellInfo.string1);
        } else if (cellInfo.type == AnswerCellInfo.Type.Text) {
            TextBackgroundCell cell = (TextBackgroundCell)holder;
            cell.setText1(cellInfo.string1);
        } else if (cellInfo.type == AnswerCellInfo.Type.Logo) {
            LogoCell cell = (LogoCell)holder;
            // Both visibility states are set because holders are recycled and may still carry the
            // state of an earlier row.
            if (cellInfo.shouldShowLogo) {
                cell.containerView.setVisibility(View.VISIBLE);
            } else {
                cell.containerView.setVisibility(View.GONE);
            }
        } else if (cellInfo.type == AnswerCellInfo.Type.ButtonFit) {
            ButtonFitCell cell = (ButtonFitCell)holder;
            cell.cellInfo = cellInfo;
            cell.button.setText(cellInfo.string1);
        } else if (cellInfo.type == AnswerCellInfo.Type.DoubleButton) {
            DoubleButtonCell cell = (DoubleButtonCell)holder;
            cell.cellInfo = cellInfo;
            cell.button1.setText(cellInfo.string1);
            cell.button2.setText(cellInfo.string2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AnswerCellInfo cellInfo = mData.get(position);
        return cellInfo.type.value;
    }

    @Override
    public int getItemCount() {
        // The count comes from Util.getListSize over the shared list rather than from
        // mData.size().
        return Util.getListSize(mData);
    }

    @Override
    public void onTextDoubleCellClicked(int tag) {
        // The double-text cell's tag is treated as a row position and passed straight to
        // onCellClicked.
        mListener.onCellClicked(tag);
    }

    public class LogoCell extends RecyclerView.ViewHolder {

        final View containerView;
        final AnswersRecyclerViewAdapter mAdapter;

        LogoCell(View containerView, AnswersRecyclerViewAdapter adapter) {
            super(containerView);
            this.containerView = containerView;
            this.mAdapter = adapter;
            // getBindingAdapterPosition is read at tap time, so it reflects moves since binding;
            // RecyclerView returns NO_POSITION (-1) for an unbound holder, and that value is
            // forwarded unchanged.
            containerView.setOnClickListener(v -> mListener.onCellClicked(getBindingAdapterPosition()));
        }
    }

    /**
     * Holder shared by Question and Notification rows. Lookups whose views may be missing from one
     * of the two layouts are null-guarded, while the rest are used directly.
     */
    public class QuestionCell extends RecyclerView.ViewHolder implements ImagesRecyclerViewAdapter.AdapterListener {

        final View rootView;
        final TextView visibilityTV;
        final View titleDotView2;
        final TextView posterNameTV;
        final TextView dateTV;
        final TextView theTitleTV;
        final TextView theDetailTV;
        final TextView followTV;
        final ImageView verifiedIV;
        final TextView typeIndicatorTV;
        final ImageView loveIV;
        final LinearLayout saveButton;
        final TextView totalSavedTV;
        final TextView categoryNamesTV;
        final RecyclerView imageRecyclerView;
        final ImagesRecyclerViewAdapter imagesRecyclerViewAdapter;

        final LinearLayout qqContentView;
        final TextView qqVisibilityTV;
        final View qqTitleDotView2;
        final TextView qqPosterNameTV;
        final TextView qqDateTV;
        final TextView qqTheTitleTV;
        final TextView qqTheDetailTV;
        final RecyclerView qqImageRecyclerView;
        final ImagesRecyclerViewAdapter qqImagesRecyclerViewAdapter;

        final AnswersRecyclerViewAdapter mAdapter;
        /**
         * Set on each bind from the poster and read when the name area is tapped.
         */
        boolean isDailyGiver;

        QuestionStatus questionStatus;

        /**
         * The saved state and total from the last bind, kept on the holder that
         * userClickedSaveButton receives.
         */
        boolean saved;
        Integer totalSaved;

        @Override
        public void userWantsToViewImage(ServerImageInfo si) {
            mListener.userWantsToViewImage(si);
        }

        QuestionCell(View view, AnswersRecyclerViewAdapter adapter, Context context, boolean showCategory, boolean showAskAndQuoteButton) {
            super(view);
            rootView = view;
            visibilityTV = view.findViewById(R.id.visibilityTV);
            titleDotView2 = view.findViewById(R.id.titleDotView2);
            posterNameTV = view.findViewById(R.id.posterNameTV);
            dateTV = view.findViewById(R.id.dateTV);
            theTitleTV = view.findViewById(R.id.theTitleTV);
            theDetailTV = view.findViewById(R.id.theDetailTV);
            followTV = view.findViewById(R.id.followTV);

            // LinkMovementMethod makes link spans in the detail text tappable; the font size comes
            // from the user's settings.
            theDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
            mSettings.setFontSize(theDetailTV);

            verifiedIV = view.findViewById(R.id.verifiedIV);
            typeIndicatorTV = view.findViewById(R.id.typeIndicatorTV);
            loveIV = view.findViewById(R.id.loveIV);
            saveButton = view.findViewById(R.id.saveButton);
            if (saveButton != null) {
                saveButton.setOnClickListener(v -> saveButtonClicked());
            }
            totalSavedTV = view.findViewById(R.id.totalSavedTV);

            LinearLayout cv = view.findViewById(R.id.categoryContainer);
            // The category view is kept only when it is requested and present; otherwise the field
            // is null and the container is hidden. customizeWithInfo checks for that null before
            // writing the text.
            if (showCategory && cv != null) {
                categoryNamesTV = view.findViewById(R.id.categoryNamesTV);
                if (categoryNamesTV != null) {
                    categoryNamesTV.setOnClickListener(v -> editCategoryButtonClicked());
                }
            } else {
                categoryNamesTV = null;
                if (cv != null) {
                    cv.setVisibility(View.GONE);
                }
            }

            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // The attachment strip is one horizontal row whose height is fixed to ThemeUtil's
            // one-row height. It is not null-checked, so both layouts must contain
            // imageRecyclerView.
            imageRecyclerView.addItemDecoration(new SpacesItemDecoration(ThemeUtil.kImageAttachmentCellSpacingPx));
            imageRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            imageRecyclerView.setLayoutManager(llManager);
            ViewGroup.LayoutParams params = imageRecyclerView.getLayoutParams();
            params.height = ThemeUtil.kImageAttachmentOneRowHeightPx;
            imageRecyclerView.setLayoutParams(params);
            imagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this, ThemeUtil.kImageAttachmentCellDimensionPx);
            imageRecyclerView.setAdapter(imagesRecyclerViewAdapter);


            mAdapter = adapter;
            // Tapping anywhere else on the cell reports its current adapter position.
            view.setOnClickListener(v -> mListener.onCellClicked(getBindingAdapterPosition()));

            LinearLayout nameArea = view.findViewById(R.id.nameArea);
            if (nameArea != null) {
                nameArea.setOnClickListener(v -> {
                    // The name area reacts only when the last bound poster was a daily giver;
                    // otherwise the tap is ignored.
                    if (isDailyGiver) {
                        mAdapter.mListener.onDailyGiverUserClicked();
                    }
                });
            }

            qqContentView = view.findViewById(R.id.qqContentView);
            qqVisibilityTV = view.findViewById(R.id.qqVisibilityTV);
            qqTitleDotView2 = view.findViewById(R.id.qqTitleDotView2);
            qqPosterNameTV = view.findViewById(R.id.qqPosterNameTV);
            qqDateTV = view.findViewById(R.id.qqDateTV);
            qqTheTitleTV = view.findViewById(R.id.qqTheTitleTV);
            qqTheDetailTV = view.findViewById(R.id.qqTheDetailTV);

            // The quoted-question views are all optional; when the strip is absent, the qq adapter
            // stays null.
            if (qqTheDetailTV != null) {
                qqTheDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
                mSettings.setFontSize(qqTheDetailTV);
            }

            qqImageRecyclerView = view.findViewById(R.id.qqImageRecyclerView);
            if (qqImageRecyclerView != null) {
                qqImageRecyclerView.addItemDecoration(new SpacesItemDecoration(ThemeUtil.kImageAttachmentCellSpacingPx));
                qqImageRecyclerView.setHasFixedSize(true);
                LinearLayoutManager llManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                qqImageRecyclerView.setLayoutManager(llManager2);
                ViewGroup.LayoutParams qqParams = qqImageRecyclerView.getLayoutParams();
                qqParams.height = ThemeUtil.kImageAttachmentOneRowHeightPx;
                qqImageRecyclerView.setLayoutParams(qqParams);
                qqImagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this, ThemeUtil.kImageAttachmentCellDimensionPx);
                qqImageRecyclerView.setAdapter(qqImagesRecyclerViewAdapter);
            } else {
                qqImagesRecyclerViewAdapter = null;
            }

            ImageButton askTV = view.findViewById(R.id.askTV);
            if (askTV != null) {
                // With the button shown, tapping asks the listener to start a quoting question;
                // with it hidden, no listener is attached.
                if (showAskAndQuoteButton) {
                    askTV.setOnClickListener(v -> mListener.onAskAndQuoteButtonClicked());
                } else {
                    askTV.setVisibility(View.GONE);
                }
            }
        }

        void saveButtonClicked() {
            mListener.userClickedSaveButton(this);
        }

        void editCategoryButtonClicked() {
            mListener.userWantsToEditQuestionCategory();
        }

        /**
         * Binds in a fixed order: title, detail, poster, date and images for every question, then
         * an early return for notifications. Only non-notifications go on to the badge, quoted
         * question, privacy, category, type and save state.
         */
        void customizeWithInfo(AnswerCellInfo cellInfo) {
            Question question = cellInfo.question;
            questionStatus = question.getStatus();

            theTitleTV.setText(question.title);

            //THE DETAIL
            boolean isRTF = Util.isTrue(question.is_rtf, false);
            if (isRTF) {
                // "\r\n" is replaced before "\n" so that a Windows line break becomes a single
                // tag: "a\r\nb" gives "a<br>b", whereas the reverse order would give "a\r<br>b".
                String htmlString = question.detail.replace("\r\n", "<br>");
                htmlString = htmlString.replace("\n", "<br>");
                theDetailTV.setText(Util.fromHtml(htmlString));
            } else {
                theDetailTV.setText(question.detail);
            }

            final boolean containsATag = Util.isTrue(question.contains_anchor_tag, false);
            // Linkify runs only when the text has no anchor tags of its own, leaving links made by
            // the HTML detail alone.
            if (!containsATag) {
                Linkify.addLinks(theDetailTV, Linkify.ALL);
            }

            if (posterNameTV != null) {
                posterNameTV.setText(question.poster.name);
            }
            if (dateTV != null) {
                DateTime created_at = question.getCreatedAt();
                mThemeUtil.updateDateTV(created_at, dateTV);
            }

            List<ServerImageInfo> imgInfoArray = question.getImgInfoArray();
            imagesRecyclerViewAdapter.setData(imgInfoArray);
            // Calling size() assumes getImgInfoArray never returns null; an empty list hides the
            // strip rather than leaving an empty gap.
            if (imgInfoArray.size() > 0) {
                imageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
            }

            // Notification questions stop here, so the views set below are not needed for them and
            // keep whatever they held before.
            if (question.isItNotification()) {
                //it's a notification
                return;
            }

            // From here on, verifiedIV, qqContentView, qqImagesRecyclerViewAdapter,
            // typeIndicatorTV and the save views are used without null checks, so a
            // non-notification question must be bound into a layout that has them.
            verifiedIV.setVisibility(View.GONE);
            isDailyGiver = question.poster.isDailyGiver();
            if (isDailyGiver) {
                verifiedIV.setVisibility(View.VISIBLE);
            } else {
                verifiedIV.setVisibility(View.GONE);
            }

            Question quotedQuestion = cellInfo.quotedQuestion;
            if (quotedQuestion == null) {
                // Clearing the quoted strip's data keeps a recycled holder from keeping the
                // previous row's images.
                qqImagesRecyclerViewAdapter.setData(null);
                qqContentView.setVisibility(View.GONE);
            } else {
                qqContentView.setVisibility(View.VISIBLE);
                // The listener is attached again on each bind; it carries no row data, so
                // reattaching only replaces an identical handler.
                qqContentView.setOnClickListener(v -> mListener.onQuotedQuestionClicked());
                qqTheTitleTV.setText(quotedQuestion.title);

                //THE DETAIL
                boolean qqIsRTF = Util.isTrue(quotedQuestion.is_rtf, false);
                if (qqIsRTF) {
                    // Same line-break conversion as the main detail: "\r\n" first, then any lone
                    // "\n".
                    String htmlString = quotedQuestion.detail.replace("\r\n", "<br>");
                    htmlString = htmlString.replace("\n", "<br>");
                    qqTheDetailTV.setText(Util.fromHtml(htmlString));
                } else {
                    qqTheDetailTV.setText(quotedQuestion.detail);
                }

                final boolean qqContainsATag = Util.isTrue(quotedQuestion.contains_anchor_tag, false);
                if (!qqContainsATag) {
                    Linkify.addLinks(qqTheDetailTV, Linkify.ALL);
                }

                if (qqPosterNameTV != null) {
                    qqPosterNameTV.setText(quotedQuestion.poster.name);
                }
                if (qqDateTV != null) {
                    DateTime created_at = quotedQuestion.getCreatedAt();
                    mThemeUtil.updateDateTV(created_at, qqDateTV);
                }
                // The private marker and its dot separator are shown or hidden together.
                if (quotedQuestion.is_private) {
                    qqVisibilityTV.setVisibility(View.VISIBLE);
                    qqTitleDotView2.setVisibility(View.VISIBLE);
                } else {
                    qqVisibilityTV.setVisibility(View.GONE);
                    qqTitleDotView2.setVisibility(View.GONE);
                }

                List<ServerImageInfo> qqImgInfoArray = quotedQuestion.getImgInfoArray();
                qqImagesRecyclerViewAdapter.setData(qqImgInfoArray);
                if (qqImgInfoArray.size() > 0) {
                    qqImageRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    qqImageRecyclerView.setVisibility(View.GONE);
                }
            }

            if (question.is_private) {
                visibilityTV.setVisibility(View.VISIBLE);
                titleDotView2.setVisibility(View.VISIBLE);
            } else {
                visibilityTV.setVisibility(View.GONE);
                titleDotView2.setVisibility(View.GONE);
            }

            if (categoryNamesTV != null) {
                categoryNamesTV.setText(cellInfo.categoryNamesText);
            }

            QuestionType qt = question.getType();
            // Only SEPHARDIC gets the Sephardic style; any other type, null included, falls to the
            // Ashkenazi text, color and border.
            if (qt == QuestionType.SEPHARDIC) {
                typeIndicatorTV.setBackground(sephardicDrawable);
                typeIndicatorTV.setTextColor(sephardicColor);
                typeIndicatorTV.setText(R.string.sephardic);
            } else {
                typeIndicatorTV.setText(R.string.ashkenazi);
                typeIndicatorTV.setTextColor(ashkenaziColor);
                typeIndicatorTV.setBackground(ashkenaziDrawable);
            }

            // A null saved flag counts as false; both values are cached before the button is
            // drawn.
            saved = Util.isTrue(question.saved, false);
            totalSaved = question.total_saved;
            updateSaveButton(saved, question.total_saved);
        }

        /**
         * Draws the save control: yellow with the selected heart and border when saved, otherwise
         * the theme's gray with the plain heart. The same color is used for the follow label and
         * the count.
         */
        void updateSaveButton(boolean isSaved, Integer total) {
            int color;
            int imgId;
            int borderId;

            if (isSaved) {
                color = ContextCompat.getColor(mActivity, R.color.yellowColor);
                imgId = R.drawable.love_sel;
                borderId = R.drawable.love_border_sel;
            } else {
                color = mThemeUtil.baseTextColorGray(true);
                imgId = R.drawable.love;
                borderId = R.drawable.love_border;
            }

            loveIV.setImageResource(imgId);
            saveButton.setBackgroundResource(borderId);
            followTV.setTextColor(color);

            // The count shows only for a positive total: 3 shows "3" in the button's color, while
            // null or 0 clears the text and hides the view.
            if (total != null && total > 0) {
                totalSavedTV.setVisibility(View.VISIBLE);
                totalSavedTV.setText(String.valueOf(total));
                totalSavedTV.setTextColor(color);
            } else {
                totalSavedTV.setText("");
                totalSavedTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for a single answer, laid out like a question cell but with no title, save, category
     * or quoting controls.
     */
    public class AnswerCell extends RecyclerView.ViewHolder implements ImagesRecyclerViewAdapter.AdapterListener {

        final View rootView;
        final TextView posterNameTV;
        final TextView dateTV;
        final TextView theDetailTV;
        final ImageView verifiedIV;
        final RecyclerView imageRecyclerView;
        final ImagesRecyclerViewAdapter imagesRecyclerViewAdapter;

        final AnswersRecyclerViewAdapter mAdapter;
        boolean isDailyGiver;

        @Override
        public void userWantsToViewImage(ServerImageInfo si) {
            mListener.userWantsToViewImage(si);
        }

        /**
         * Unlike QuestionCell, every lookup here is used without a null check, nameArea included,
         * so the answer layout must contain all of them.
         */
        AnswerCell(View view, AnswersRecyclerViewAdapter adapter, Context context) {
            super(view);
            rootView = view;
            posterNameTV = view.findViewById(R.id.posterNameTV);
            dateTV = view.findViewById(R.id.dateTV);
            theDetailTV = view.findViewById(R.id.theDetailTV);

            theDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
            verifiedIV = view.findViewById(R.id.verifiedIV);

            mSettings.setFontSize(theDetailTV);

            mAdapter = adapter;
            view.setOnClickListener(v -> mListener.onCellClicked(getBindingAdapterPosition()));

            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            imageRecyclerView.addItemDecoration(new SpacesItemDecoration(ThemeUtil.kImageAttachmentCellSpacingPx));
            imageRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            imageRecyclerView.setLayoutManager(llManager);
            ViewGroup.LayoutParams params = imageRecyclerView.getLayoutParams();
            params.height = ThemeUtil.kImageAttachmentOneRowHeightPx;
            imageRecyclerView.setLayoutParams(params);
            imagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this, ThemeUtil.kImageAttachmentCellDimensionPx);
            imageRecyclerView.setAdapter(imagesRecyclerViewAdapter);

            LinearLayout nameArea = view.findViewById(R.id.nameArea);
            nameArea.setOnClickListener(v -> {
                if (isDailyGiver) {
                    mAdapter.mListener.onDailyGiverUserClicked();
                }
            });
        }

        void customizeWithInfo(AnswerCellInfo cellInfo) {
            Answer answer = cellInfo.answer;
            posterNameTV.setText(answer.poster.name);
            DateTime created_at = answer.getCreatedAt();
            mThemeUtil.updateDateTV(created_at, dateTV);

            boolean isRTF = Util.isTrue(answer.is_rtf, false);
            if (isRTF) {
                // The shown text is the row's answerWithoutDisclaimer, while the RTF and anchor
                // flags come from the answer itself; line breaks are converted in the same order
                // as for questions.
                String htmlString = cellInfo.answerWithoutDisclaimer.replace("\r\n", "<br>");
                htmlString = htmlString.replace("\n", "<br>");
                theDetailTV.setText(Util.fromHtml(htmlString));
            } else {
                theDetailTV.setText(cellInfo.answerWithoutDisclaimer);
            }

            final boolean containsATag = Util.isTrue(answer.contains_anchor_tag, false);
            if (!containsATag) {
                Linkify.addLinks(theDetailTV, Linkify.ALL);
            }

            // The rabbi check comes first, so a poster who is both rabbi and daily giver gets the
            // rabbi badge. isDailyGiver is then false, and tapping the name does nothing.
            if (answer.poster.isRabbi()) {
                verifiedIV.setVisibility(View.VISIBLE);
                isDailyGiver = false;
                // The rabbi badge has a separate image for dark mode; the daily giver badge does
                // not.
                if (mThemeUtil.isDarkMode) {
                    verifiedIV.setImageResource(R.drawable.verified_dark);
                } else {
                    verifiedIV.setImageResource(R.drawable.verified);
                }
            } else if (answer.poster.isDailyGiver()) {
                verifiedIV.setVisibility(View.VISIBLE);
                isDailyGiver = true;
                verifiedIV.setImageResource(R.drawable.verified_giver);
            } else {
                verifiedIV.setVisibility(View.GONE);
                isDailyGiver = false;
            }

            List<ServerImageInfo> imgInfoArray = answer.getImgInfoArray();
            // Same strip handling as in QuestionCell: new data each bind, and the strip is hidden
            // when the list is empty.
            imagesRecyclerViewAdapter.setData(imgInfoArray);
            if (imgInfoArray.size() > 0) {
                imageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    public class ButtonCell extends RecyclerView.ViewHolder {

        final Button button;
        AnswerCellInfo cellInfo;
        final AnswersRecyclerViewAdapter mAdapter;

        /**
         * The button forwards buttonType1 from the cellInfo stored at bind time, while a tap
         * outside it reports the row position.
         */
        ButtonCell(View view, AnswersRecyclerViewAdapter adapter) {
            super(view);
            button = view.findViewById(R.id.button);
            mAdapter = adapter;
            button.setOnClickListener(v -> mListener.onAnswerCellButtonClicked(cellInfo.buttonType1));
            view.setOnClickListener(v -> mListener.onCellClicked(getBindingAdapterPosition()));
        }
    }

    public class TextBackgroundCell extends RecyclerView.ViewHolder {

        AnswerCellInfo cellInfo;
        public final TextView mTextView1;

        TextBackgroundCell(View view) {
            super(view);
            mTextView1 = view.findViewById(R.id.textView1);
        }

        /**
         * Empty text hides the view instead of leaving a blank padded line; non-empty text makes
         * it visible again after recycling.
         */
        public void setText1(String text) {
            if (Util.isStringEmpty(text)) {
                mTextView1.setVisibility(View.GONE);
            } else {
                mTextView1.setVisibility(View.VISIBLE);
                mTextView1.setText(text);
            }
        }
    }

    public class ButtonFitCell extends RecyclerView.ViewHolder {

        final Button button;
        AnswerCellInfo cellInfo;
        final AnswersRecyclerViewAdapter mAdapter;

        /**
         * The button passes the whole bound AnswerCellInfo to onAnswerCellButtonFitClicked, and a
         * tap outside it reports the row position.
         */
        ButtonFitCell(View view, AnswersRecyclerViewAdapter adapter) {
            super(view);
            button = view.findViewById(R.id.button);
            mAdapter = adapter;
            button.setOnClickListener(v -> mListener.onAnswerCellButtonFitClicked(cellInfo));
            view.setOnClickListener(v -> mListener.onCellClicked(getBindingAdapterPosition()));
        }
    }

    public class DoubleButtonCell extends RecyclerView.ViewHolder {

        AnswerCellInfo cellInfo;
        final Button button1;
        final Button button2;
        final AnswersRecyclerViewAdapter mAdapter;

        /**
         * Each button forwards its own type from the bound cellInfo: button1 gives buttonType1 and
         * button2 gives buttonType2. The cell as a whole has no click listener.
         */
        DoubleButtonCell(View view, AnswersRecyclerViewAdapter adapter) {
            super(view);
            button1 = view.findViewById(R.id.button1);
            button2 = view.findViewById(R.id.button2);
            mAdapter = adapter;
            button1.setOnClickListener(v -> mListener.onAnswerCellButtonClicked(cellInfo.buttonType1));
            button2.setOnClickListener(v -> mListener.onAnswerCellButtonClicked(cellInfo.buttonType2));
        }
    }
}
