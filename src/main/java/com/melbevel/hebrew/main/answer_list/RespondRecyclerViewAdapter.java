/*
 * Turns a list of RespondCellInfo rows into a RecyclerView screen for replying to a question. The
 * screen holds a question cell with an optional quoted question, answer cells, a text box with an
 * add-image button, and attachment rows. getItemViewType maps each row's type to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * calls its customizeWithInfo. The cells are inner classes, so they read the adapter's settings,
 * theme helper, badge drawables and colors, and they pass user actions to the one AdapterListener.
 * Image row sizes live in static fields that the constructor fills before any cell is built,
 * because the cell constructors read them.
 */
package com.melbevel.hebrew.main.answer_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.MySettings;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.Answer;
import com.melbevel.hebrew.data.model.Question;
import com.melbevel.hebrew.data.types.QuestionStatus;
import com.melbevel.hebrew.data.types.QuestionType;
import com.melbevel.hebrew.main.AttachmentInfo;
import com.melbevel.hebrew.main.ImagesRecyclerViewAdapter;
import com.melbevel.hebrew.main.ServerImageInfo;
import com.melbevel.hebrew.main.SpacesItemDecoration;
import com.melbevel.hebrew.main.question_list.EmptySpacingCell;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;

public
class RespondRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                 {

    /** Fields */

    final private MySettings mSettings;
    /**
     * Rows in display order, read by position in getItemViewType and onBindViewHolder and never
     * changed in this class, so the owner must notify the adapter after editing it.
     */
    final private List<RespondCellInfo> mData;
    /**
     * Receives the user actions from the cells: RespondCell calls it directly, and the other cells
     * call it through mAdapter.mListener.
     */
    final private AdapterListener mListener;
    /**
     * Given to each cell that needs a Context, and used once to size the image rows.
     */
    final private Activity mActivity;
    /**
     * The badge backgrounds and text colors for the type indicator are loaded once in the
     * constructor and set again on each QuestionCell bind.
     */
    final private Drawable ashkenaziDrawable;
    final private Drawable sephardicDrawable;
    final private int ashkenaziColor;
    final private int sephardicColor;
    /**
     * Used by the question and answer cells to fill their date views through updateDateTV.
     */
    private final ThemeUtil mThemeUtil;

    public DB mDb;

    /**
     * Height in px of a horizontal image row. Zero means it has not been computed yet, which is
     * what calculateImageAttachmentOneRowHeight checks before doing the work again.
     */
    public static int kImageAttachmentOneRowHeightPx =0;
    /**
     * Gap in px between images, passed to SpacesItemDecoration in each image row.
     */
    public static int kImageAttachmentCellSpacingPx=0;
    /**
     * Cell size in px handed to ImagesRecyclerViewAdapter, always set equal to the row height.
     */
    public static int kImageAttachmentCellDimensionPx=0;






    /** Callbacks for user actions in the cells. */
    public
    interface AdapterListener
    {
        abstract void userClicksAddImage();
        abstract void detailETChanged(String detailsString);
        abstract void userWantsToViewRemoteImage(ServerImageInfo imageURLInfo);
        abstract void userWantsToViewLocalImage(AttachmentInfo imageAttachmentInfo);
        /**
         * linearizeDataIndex is the adapter position the AttachmentCell had at its last bind, so
         * the receiver can find that row in its data list.
         */
        abstract void userWantsToDeleteAttachment(AttachmentCell cell, int linearizeDataIndex);
    }



    /** Init. */

    RespondRecyclerViewAdapter(
            ThemeUtil themeUtil,
            DB db,
            MySettings settings,
            List<RespondCellInfo> data,
            AdapterListener listener,
            Activity context
    ) {

        // The list is stored by reference, not copied, so edits the owner makes appear after a
        // notify call.
        mData = data;
        mDb =  db;
        mListener = listener;
        mThemeUtil = themeUtil;
        mSettings = settings;
        mActivity = context;
        // Must run before any view holder is created, because QuestionCell and AnswerCell read the
        // static sizes in their constructors. Only the first adapter in the process does the work.
        calculateImageAttachmentOneRowHeight(mActivity);

        ashkenaziDrawable = ContextCompat.getDrawable(context, R.drawable.ashkenazi_border);
        sephardicDrawable = ContextCompat.getDrawable(context, R.drawable.sephardic_border);
        ashkenaziColor = ContextCompat.getColor(context, R.color.ashkenaziColor);
        sephardicColor = ContextCompat.getColor(context, R.color.sephardicColor);

    }




    /** Creating cells and corresponding views. */

    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the int returned by getItemViewType, so each branch matches one
        // RespondCellInfo.Type value. Inflating with attachToRoot false lets RecyclerView add the
        // view itself.
        if (viewType == RespondCellInfo.Type.Question.value) {

            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_answer_question, parent, false);

            return new QuestionCell(view, this, mActivity);

        } else  if (viewType == RespondCellInfo.Type.Answer.value) {

            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_answer_answer, parent, false);

            return new AnswerCell(view, this, mActivity);

        } else  if (viewType == RespondCellInfo.Type.Respond.value) {

            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_respond, parent, false);

            return new RespondCell(view, this);

        } else  if (viewType == RespondCellInfo.Type.AttachmentRow.value) {

            final View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.cell_respond_attachment, parent, false);

            return new AttachmentCell(view, this, mActivity);

        } else {

            // Any other type, such as a spacing row, gets an empty spacer cell.
            return EmptySpacingCell.newInstance(parent);

        }

    }


    @Override
    public
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RespondCellInfo cellInfo = mData.get(position);

        // The casts hold because getItemViewType reported this same type for the position, so
        // onCreateViewHolder built the matching class. Rows of any other type need no binding.
        if (cellInfo.type == RespondCellInfo.Type.Question) {
            QuestionCell qc = (QuestionCell) holder;
            qc.customizeWithInfo(cellInfo);

        } else if (cellInfo.type == RespondCellInfo.Type.Answer) {

            AnswerCell ac = (AnswerCell) holder;
            ac.customizeWithInfo(cellInfo);

        } else if (cellInfo.type == RespondCellInfo.Type.Respond) {

            RespondCell rc = (RespondCell) holder;
            rc.customizeWithInfo(cellInfo);

        } else if (cellInfo.type == RespondCellInfo.Type.AttachmentRow) {

            AttachmentCell attachmentCell = (AttachmentCell) holder;
            // The attachment cell also keeps the position, which its delete button reports back.
            attachmentCell.customizeWithInfo(cellInfo,position);

        }

    }



    @Override
    public
    int getItemViewType(int position) {
        // Type.value is the number onCreateViewHolder compares against.
        return mData.get(position).type.value;
    }


    @Override
    public
    int getItemCount() { return Util.getListSize(mData); }



    /**
     * Computes the static image sizes once per process from the real screen size, and leaves them
     * in place for later adapters and cells.
     */
    public static
    void calculateImageAttachmentOneRowHeight(Activity mActivity){

        // A nonzero height marks the work as done. If the height rounded down to 0, the next call
        // computes it again.
        if (kImageAttachmentOneRowHeightPx != 0) {return;}


        /** Row height is a fraction of the shorter screen dimension.
         * First calculate in density-independent pixels (dp), convert to px and store here.
         */
        final Point screenSize = Util.getRealScreenSizeDp(mActivity);
        // Using the shorter side gives the same row size in portrait and landscape. For example, a
        // 360 x 640 dp screen gives min 360.
        final double min = Math.min(screenSize.x,screenSize.y);

        final double bestSize = 0.35;

        // Both values are in dp at this point. With min 360 the row is round(0.35 * 360) = 126 and
        // the spacing is round(360 / 400 * 4) = round(3.6) = 4.
        kImageAttachmentOneRowHeightPx = (int) Math.round(bestSize*min);
        kImageAttachmentCellSpacingPx = (int) Math.round(min/400.0*4);

        // The dp values are converted through Util.convertDpToPixel, and the cast to int drops any
        // fraction.
        kImageAttachmentOneRowHeightPx = (int) Util.convertDpToPixel(kImageAttachmentOneRowHeightPx, mActivity);
        kImageAttachmentCellSpacingPx = (int) Util.convertDpToPixel(kImageAttachmentCellSpacingPx, mActivity);

        // Image cells take the full row height as their size.
        kImageAttachmentCellDimensionPx = kImageAttachmentOneRowHeightPx;

    }




    /** Cells below */



    public
    class RespondCell extends RecyclerView.ViewHolder
    {

        /** Fields */

        final RespondRecyclerViewAdapter mAdapter;
        final EditText detailET;
        final ImageButton addImageBtn;


        /** Init */

        RespondCell(View view, final RespondRecyclerViewAdapter adapter) {
            super(view);

            /* Store references */
            mAdapter = adapter;
            detailET = view.findViewById(R.id.detailET);
            addImageBtn = view.findViewById(R.id.addImageBtn);
            mSettings.setFontSize(detailET);

            /* add listeners */
            addImageBtn.setOnClickListener(view1 -> mListener.userClicksAddImage());

            // The watcher sends the whole trimmed text after each edit, not just the change.
            // setText in customizeWithInfo also fires it, so the listener gets the bound text
            // again on every rebind.
            this.detailET.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Trimming turns text made only of spaces into an empty string, and "
                            // hi " is sent as "hi".
                            final String detailString = detailET.getText().toString().trim();
                            mListener.detailETChanged(detailString);
                        }
                    });
        }



        /** Methods */



        void customizeWithInfo(RespondCellInfo cellInfo) {

            this.detailET.setText(cellInfo.responseText);
            // The add-image button is enabled or disabled per row from canAddAttachment.
            this.addImageBtn.setEnabled(cellInfo.canAddAttachment);

            // The hint depends on who is typing: the asker is prompted for a response, anyone else
            // for an answer.
            if (cellInfo.isAsker) {
                this.detailET.setHint(R.string.yourRespond);
            } else {
                this.detailET.setHint(R.string.answer);
            }
        }


    }



    /**
     * This is the cell that shows the image thumbnail, size and delete buttons
     */


    public
    class AttachmentCell extends RecyclerView.ViewHolder
    {

        /** Fields */

        final RespondRecyclerViewAdapter mAdapter;
        /**
         * Root view whose background setHighlight changes.
         */
        public View rootView;
        /**
         * Row from the last bind; it stays null until customizeWithInfo first runs.
         */
        public RespondCellInfo info;
        /**
         * Adapter position from the last bind, reported by the delete button.
         */
        int mLinearizeDataIndex;
        /**
         * Checked in setHighlight for a BaseActivity, which supplies the theme colors.
         */
        Context mContext;

        /** Interface elements */

        ImageView mImageView;
        TextView mSizeTV;
        ImageButton mDeleteButton;


        /** Init */

        AttachmentCell(View view, final RespondRecyclerViewAdapter adapter, Context context) {
            super(view);

            /* Store references */
            mAdapter = adapter;
            mContext = context;
            rootView = view;
            mImageView = view.findViewById(R.id.theImageView);
            mSizeTV = view.findViewById(R.id.sizeKb);

            /** Buttons & Listeners */

            mDeleteButton = view.findViewById(R.id.deleteImgButton);
            // Delete reports this cell and its stored position, so the index is the one from the
            // last bind, not a fresh lookup.
            mDeleteButton.setOnClickListener(view1 ->
            {
                mAdapter.mListener.userWantsToDeleteAttachment(this, mLinearizeDataIndex);
            });


            // Tapping the row opens the local image viewer. Rows without attachmentInfo ignore the
            // tap.
            view.setOnClickListener(view1 ->
            {

                if (info.attachmentInfo == null) {return;}
                mAdapter.mListener.userWantsToViewLocalImage(info.attachmentInfo);
            });

        }


        /** Methods */



        void customizeWithInfo(RespondCellInfo cellInfo, int linearizeDataIndex) {

            // Stored before the check below, so the click handlers see the latest row and position
            // even when that row has no attachment.
            info = cellInfo;
            mLinearizeDataIndex = linearizeDataIndex;

            /** Sanity check */
            if (info.attachmentInfo == null) {
                return;
            }

            /** Fill in thumb image */

            final AttachmentInfo attachmentInfo = info.attachmentInfo;

            // The thumbnail source is tried in order: in-memory bitmap, thumb file, original file,
            // remote name, and finally nothing.
            if (attachmentInfo.thumbBitmap != null) {

                mImageView.setImageBitmap(attachmentInfo.thumbBitmap);
            } else if (attachmentInfo.thumbImagePath != null) {

                final Uri imageUri = Uri.fromFile(new File(attachmentInfo.thumbImagePath));
                mImageView.setImageURI(imageUri);

            } else if (attachmentInfo.originalImagePath != null) {

                final Uri imageUri = Uri.fromFile(new File(attachmentInfo.originalImagePath));
                mImageView.setImageURI(imageUri);

            } else if (attachmentInfo.remoteImgName != null){

                // Remote images load through Universal Image Loader from
                // Config.serverImageRootPath followed by the image name.
                String rootPath = Config.serverImageRootPath;
                ImageLoader.getInstance().displayImage(rootPath+attachmentInfo.remoteImgName, mImageView);

            } else {

                // Clearing the image matters because holders are reused and would otherwise keep
                // the previous row's picture.
                mImageView.setImageDrawable(null);
            }

            /** Fill in image size */

            if (attachmentInfo.sizeKb >=0) {

                // A sizeKb of 0 or more is formatted into the sizeKB string. A negative value
                // leaves the label blank.
                final String sizeStr = itemView.getResources().getString(R.string.sizeKB);
                final String formattedStr = String.format(sizeStr, attachmentInfo.sizeKb);
                mSizeTV.setText(formattedStr);

            } else {

                mSizeTV.setText("");
            }


            /** Show/hide delete button */

            if (attachmentInfo.canDeleteAttachment ) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between deletable and fixed rows.
                mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.INVISIBLE);
            }

            // A recycled cell may still carry an old highlight, so each bind resets the
            // background.
            setHighlight(false);

        }


        void setHighlight(Boolean isHighlighted) {
            // Colors come from the hosting BaseActivity's ThemeUtil. With any other context the
            // background is left unchanged.
            if (mContext instanceof  BaseActivity) {


                ThemeUtil themeUtil = ((BaseActivity)mContext).mThemeUtil;

                if (isHighlighted) {
                    rootView.setBackgroundColor(themeUtil.colorControlHighlight());
                } else {
                    rootView.setBackgroundColor(themeUtil.baseBackgroundColor(true));
                }
            }
        }
    }



    /**
     * This is the cell that shows the question and the question it quotes, if any.
     * It uses the ImagesRecyclerViewAdapter to show multiple images.
     */


    public
    class QuestionCell extends RecyclerView.ViewHolder implements ImagesRecyclerViewAdapter.AdapterListener
    {

        /** Fields */

        final RespondRecyclerViewAdapter mAdapter;
        public final View rootView;
        /**
         * Status of the question from the last bind, read through getStatus.
         */
        QuestionStatus questionStatus;

        /* Interface elements */

        final TextView visibilityTV;
        final View titleDotView2;
        final TextView posterNameTV;
        final TextView dateTV;
        final TextView theTitleTV;
        final TextView theDetailTV;
        final TextView typeIndicatorTV;

        final RecyclerView imageRecyclerView;
        final ImagesRecyclerViewAdapter imagesRecyclerViewAdapter;

        // Quoted Question
        final LinearLayout qqContentView;
        /**
         * These views belong to the quoted question block. Some of them may be missing from the
         * layout, which the constructor and customizeWithInfo check for.
         */
        final TextView qqVisibilityTV;
        final View qqTitleDotView2;
        final TextView qqPosterNameTV;
        final TextView qqDateTV;
        final TextView qqTheTitleTV;
        final TextView qqTheDetailTV;
        final RecyclerView qqImageRecyclerView;
        final ImagesRecyclerViewAdapter qqImagesRecyclerViewAdapter;



        /** Init */

        QuestionCell(View view, final RespondRecyclerViewAdapter adapter, Context context) {
            super(view);

            /** init */
            rootView = view;
            mAdapter = adapter;

            // init interface elements
            visibilityTV = view.findViewById(R.id.visibilityTV);
            titleDotView2 = view.findViewById(R.id.titleDotView2);
            posterNameTV = view.findViewById(R.id.posterNameTV);
            dateTV = view.findViewById(R.id.dateTV);
            theTitleTV = view.findViewById(R.id.theTitleTV);
            theDetailTV = view.findViewById(R.id.theDetailTV);
            // LinkMovementMethod makes the links in the detail text respond to taps.
            theDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
            mSettings.setFontSize(theDetailTV);


            // The save, ask and category controls in this layout are hidden on this screen. askTV
            // may be absent from the layout, hence its null check.
            final LinearLayout saveButton = view.findViewById(R.id.saveButton);
            saveButton.setVisibility(View.GONE);

            ImageButton askTV = view.findViewById(R.id.askTV);
            if (askTV != null) {askTV.setVisibility(View.GONE); }

            typeIndicatorTV = view.findViewById(R.id.typeIndicatorTV);


            LinearLayout categoryContainer = view.findViewById(R.id.categoryContainer);
            categoryContainer.setVisibility(View.GONE);


            // init the ImageRecyclerView
            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // Images scroll in one horizontal row with a fixed height taken from the static sizes.
            imageRecyclerView.addItemDecoration(
                    new SpacesItemDecoration(kImageAttachmentCellSpacingPx));
            imageRecyclerView.setHasFixedSize(true);
            LinearLayoutManager myLayoutManager =
                    new LinearLayoutManager( context, RecyclerView.HORIZONTAL, false );
            imageRecyclerView.setLayoutManager(myLayoutManager);
            ViewGroup.LayoutParams params = imageRecyclerView.getLayoutParams();
            params.height = kImageAttachmentOneRowHeightPx;
            imageRecyclerView.setLayoutParams(params);
            // This cell is the images adapter's listener, so a tap on an image comes back to
            // userWantsToViewImage.
            imagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this,kImageAttachmentCellDimensionPx);
            imageRecyclerView.setAdapter(imagesRecyclerViewAdapter);

            // init quoted question cell
            qqContentView = view.findViewById(R.id.qqContentView);
            qqVisibilityTV = view.findViewById(R.id.qqVisibilityTV);
            qqTitleDotView2 = view.findViewById(R.id.qqTitleDotView2);
            qqPosterNameTV = view.findViewById(R.id.qqPosterNameTV);
            qqDateTV = view.findViewById(R.id.qqDateTV);
            qqTheTitleTV = view.findViewById(R.id.qqTheTitleTV);
            qqTheDetailTV = view.findViewById(R.id.qqTheDetailTV);
            if (qqTheDetailTV != null) {
                qqTheDetailTV.setMovementMethod(LinkMovementMethod.getInstance());
                mSettings.setFontSize(qqTheDetailTV);
            }


            // init the quoted question ImageRecyclerView
            qqImageRecyclerView = view.findViewById(R.id.qqImageRecyclerView);
            // When the layout has no quoted image list, the adapter field is set to null instead.
            if (qqImageRecyclerView != null) {
                // The quoted image row takes its sizes from ThemeUtil's static fields, not from
                // this adapter's.
                qqImageRecyclerView.addItemDecoration(
                        new SpacesItemDecoration(ThemeUtil.kImageAttachmentCellSpacingPx));
                qqImageRecyclerView.setHasFixedSize(true);
                LinearLayoutManager qqLayoutManager =
                        new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                qqImageRecyclerView.setLayoutManager(qqLayoutManager);
                ViewGroup.LayoutParams qqParams = qqImageRecyclerView.getLayoutParams();
                qqParams.height = ThemeUtil.kImageAttachmentOneRowHeightPx;
                qqImageRecyclerView.setLayoutParams(qqParams);
                qqImagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this, ThemeUtil.kImageAttachmentCellDimensionPx);
                qqImageRecyclerView.setAdapter(qqImagesRecyclerViewAdapter);
            } else {
                qqImagesRecyclerViewAdapter = null;
            }
        }


        /** Interface */

        @Override
        public
        void userWantsToViewImage(ServerImageInfo imageInfo){
            // Question images come from the server, so taps go to the remote image viewer.
            mAdapter.mListener.userWantsToViewRemoteImage(imageInfo);
        }



        /** Methods */


        void customizeWithInfo(RespondCellInfo cellInfo) {

            /** Set data from question */

            Question q = cellInfo.question;
            questionStatus = q.getStatus();

            posterNameTV.setText(q.poster.name);
            theTitleTV.setText(q.title);


            // create detail with tags / bare text
            if (!Util.isTrue(q.is_rtf, false)) {

                // The detail is shown as plain text unless is_rtf is true; Util.isTrue gets false
                // as its default.
                theDetailTV.setText(q.detail);
            } else {

                // Rich text is treated as HTML, so line breaks become br tags. "\r\n" is replaced
                // first so it turns into one br, and "a\r\nb\nc" gives "a<br>b<br>c".
                final String html = q.detail.replace("\r\n", "<br>" ).replace("\n", "<br>");
                theDetailTV.setText(Util.fromHtml(html));
                // Linkify runs only when the text has no anchor tags, because addLinks would
                // replace the link spans already built from the HTML.
                if (!Util.isTrue(q.contains_anchor_tag, false)) {
                    Linkify.addLinks(theDetailTV, Linkify.ALL);
                }
            }



            DateTime createdDate = q.getCreatedAt();
            // Date formatting is left to ThemeUtil.
            mThemeUtil.updateDateTV(createdDate, dateTV);

            List<ServerImageInfo> list = q.getImgInfoArray();

            // The image row is hidden when the list is empty, so no blank strip of the fixed
            // height remains.
            imagesRecyclerViewAdapter.setData(list);
            if (list.size()>0) {
                imageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
            }


            // Notification entries stop here. Their private tag, type badge and quoted question
            // are not set.
            if (q.isItNotification()) {
                return;
            }

            /** These items are only for real questions */

            /* Private tag */
            if (q.is_private) {
                // The visibility label and its separator dot are shown and hidden together.
                visibilityTV.setVisibility(View.VISIBLE);
                titleDotView2.setVisibility(View.VISIBLE);
            } else {
                visibilityTV.setVisibility(View.GONE);
                titleDotView2.setVisibility(View.GONE);
            }


            // ashkenazi vs sephardic
            if (q.getType() == QuestionType.SEPHARDIC) {
                // Any type other than SEPHARDIC gets the ashkenazi badge, text and color.
                typeIndicatorTV.setBackground(sephardicDrawable);
                typeIndicatorTV.setTextColor(sephardicColor);
                typeIndicatorTV.setText(R.string.sephardic);
            } else {
                typeIndicatorTV.setText(R.string.ashkenazi);
                typeIndicatorTV.setTextColor(ashkenaziColor);
                typeIndicatorTV.setBackground(ashkenaziDrawable);
            }


            /** Set data for quoted question (if it exists) */

            Question quotedQuestion = cellInfo.quotedQuestion;

            if (quotedQuestion == null) {

                // With no quoted question, its image list is emptied and the whole block is
                // hidden.
                qqImagesRecyclerViewAdapter.setData(null);
                qqContentView.setVisibility(View.GONE);

                return;
            }

            /** There is a quoted question; show it */

            qqContentView.setVisibility(View.VISIBLE);

            // The quoted detail gets the same plain text, HTML and Linkify handling as the main
            // question.
            qqTheTitleTV.setText(quotedQuestion.title);

            // create detail with tags / bare text
            if (!Util.isTrue(quotedQuestion.is_rtf, false)) {

                qqTheDetailTV.setText(quotedQuestion.detail);

            } else {


                final String html = quotedQuestion.detail.replace("\r\n", "<br>" ).replace("\n", "<br>");
                qqTheDetailTV.setText(Util.fromHtml(html));

                if (!Util.isTrue(quotedQuestion.contains_anchor_tag, false)) {
                    Linkify.addLinks(qqTheDetailTV, Linkify.ALL);
                }
            }


            // The poster and date views may be missing from the layout, so each is checked for
            // null first.
            if (qqPosterNameTV != null) {
                qqPosterNameTV.setText(quotedQuestion.poster.name);
            }


            // date created
            if (qqDateTV != null) {

                DateTime qDate = quotedQuestion.getCreatedAt();
                mThemeUtil.updateDateTV(qDate, qqDateTV);
            }


            // is private
            if (quotedQuestion.is_private) {
                qqVisibilityTV.setVisibility(View.VISIBLE);
                qqTitleDotView2.setVisibility(View.VISIBLE);
            } else {
                qqVisibilityTV.setVisibility(View.GONE);
                qqTitleDotView2.setVisibility(View.GONE);
            }


            // attached images
            List<ServerImageInfo> qQuestList = quotedQuestion.getImgInfoArray();

            // As for the main question, the quoted image row is shown only when it has images.
            qqImagesRecyclerViewAdapter.setData(qQuestList);
            if (qQuestList.size()>0) {
                qqImageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                qqImageRecyclerView.setVisibility(View.GONE);
            }
        }
    }



    public
    class AnswerCell extends RecyclerView.ViewHolder implements ImagesRecyclerViewAdapter.AdapterListener
    {

        /** Fields */

        final RespondRecyclerViewAdapter mAdapter;
        public final View rootView;

        final TextView posterNameTV;
        final TextView dateTV;
        final TextView theDetailTV;
        final ImageView verifiedIV;

        final RecyclerView imageRecyclerView;
        final ImagesRecyclerViewAdapter imagesRecyclerViewAdapter;



        /** Init */

        AnswerCell(View view, final RespondRecyclerViewAdapter adapter, Context context) {

            super(view);

            /** init */
            rootView = view;

            posterNameTV = view.findViewById(R.id.posterNameTV);
            dateTV = view.findViewById(R.id.dateTV);
            theDetailTV = view.findViewById(R.id.theDetailTV);

            theDetailTV.setMovementMethod(LinkMovementMethod.getInstance());

            mSettings.setFontSize(theDetailTV);
            verifiedIV= view.findViewById(R.id.verifiedIV);

            mAdapter = adapter;

            // init the ImageRecyclerView
            imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
            // Same horizontal image row setup as QuestionCell, sized from this adapter's static
            // fields.
            imageRecyclerView.addItemDecoration(
                    new SpacesItemDecoration(kImageAttachmentCellSpacingPx));
            imageRecyclerView.setHasFixedSize(true);
            LinearLayoutManager myLayoutManager =
                    new LinearLayoutManager( context, RecyclerView.HORIZONTAL, false );
            imageRecyclerView.setLayoutManager(myLayoutManager);
            ViewGroup.LayoutParams params = imageRecyclerView.getLayoutParams();
            params.height = kImageAttachmentOneRowHeightPx;
            imageRecyclerView.setLayoutParams(params);
            imagesRecyclerViewAdapter = new ImagesRecyclerViewAdapter(this,kImageAttachmentCellDimensionPx);
            imageRecyclerView.setAdapter(imagesRecyclerViewAdapter);
        }




        /** Interface */

        @Override
        public
        void userWantsToViewImage(ServerImageInfo imageInfo){
            // Answer images are also server images, so taps go to the remote image viewer.
            mAdapter.mListener.userWantsToViewRemoteImage(imageInfo);
        }



        /** Methods */

        void customizeWithInfo(RespondCellInfo cellInfo) {

            Answer a = cellInfo.answer;

            posterNameTV.setText(a.poster.name);

            DateTime createdDate = a.getCreatedAt();
            mThemeUtil.updateDateTV(createdDate, dateTV);



            // create detail with tags / bare text
            if (!Util.isTrue(a.is_rtf, false)) {

                // The body text comes from the row's answerWithoutDisclaimer rather than the
                // Answer itself, while is_rtf and contains_anchor_tag are still read from the
                // Answer.
                theDetailTV.setText(cellInfo.answerWithoutDisclaimer);
            } else {
                final String html = cellInfo.answerWithoutDisclaimer.replace("\r\n", "<br>" ).replace("\n", "<br>");
                theDetailTV.setText(Util.fromHtml(html));

                if (!Util.isTrue(a.contains_anchor_tag, false)) {
                    Linkify.addLinks(theDetailTV, Linkify.ALL);
                }
            }


            // The image row is shown only when the answer has at least one image.
            List<ServerImageInfo> list = a.getImgInfoArray();
            imagesRecyclerViewAdapter.setData(list);
            if (list.size()>0) {
                imageRecyclerView.setVisibility(View.VISIBLE);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
            }

            // The verified badge appears only when the poster's isRabbi returns true, and it is
            // hidden otherwise so recycled cells do not keep it.
            if (a.poster.isRabbi()){
                verifiedIV.setVisibility(View.VISIBLE);
            } else{
                verifiedIV.setVisibility(View.GONE);
            }
        }
    }


}
