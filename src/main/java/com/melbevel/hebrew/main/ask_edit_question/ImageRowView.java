/*
 * A list row for one image attachment. It inflates a layout, takes the thumbnail, size label and
 * delete button by their child position, and passes taps on the row or on the delete button to a
 * listener. Callers set attachmentInfo and then call updateUI. updateUI picks one image source in
 * priority order: the in-memory bitmap, then the thumbnail file, then the original file, then the
 * remote name loaded through Universal Image Loader. It then fills in the size text. setHighlight
 * recolours the background using the hosting activity's theme helper.
 */
package com.melbevel.hebrew.main.ask_edit_question;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.main.AttachmentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageRowView extends LinearLayout {

    /**
     * Each callback receives the row itself, so the owner can tell which attachment was tapped.
     */
    public interface ImageRowListener {
        void userWantsToViewImage(ImageRowView imageRowView);
        void userWantsToDeleteImage(ImageRowView imageRowView);
    }
    
    public ImageView mImageView;
    public TextView mSizeTV;
    public ImageButton mDeleteButton;
    public ImageRowListener mListener;

    /**
     * Must be set before updateUI is called; while it is null, updateUI leaves the row unchanged.
     */
    public AttachmentInfo attachmentInfo;
    
    public ImageRowView(Context context) {
        super(context);
        init(context);
    }

    public ImageRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so the child views are wired however the row is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.image_row_view, this);
        
        // These lookups depend on the layout's order: the first child must be a LinearLayout
        // holding the image, the size text and the delete button, in that order. Reordering the
        // layout breaks these casts.
        LinearLayout contentLayout = (LinearLayout)getChildAt(0);
        
        mImageView = (ImageView)contentLayout.getChildAt(0);
        mSizeTV = (TextView)contentLayout.getChildAt(1);
        mDeleteButton = (ImageButton)contentLayout.getChildAt(2);

        mDeleteButton.setOnClickListener(view -> deleteButtonClicked());

        // The row click is set on the inner layout; the delete button handles its own taps, so
        // pressing it does not also open the image.
        contentLayout.setOnClickListener(view -> imageRowClicked());
    }

    /**
     * Works only when the row is hosted by a BaseActivity; in any other context the background is
     * left as it is. Passing null fails when the Boolean is unboxed.
     */
    public void setHighlight(Boolean highlighted) {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ThemeUtil mThemeUtil = ((BaseActivity) context).mThemeUtil;
            if (highlighted) {
                setBackgroundColor(mThemeUtil.colorControlHighlight());
            } else {
                setBackgroundColor(mThemeUtil.baseBackgroundColor(true));
            }
        }
    }

    public void updateUI()
    {
        if (attachmentInfo == null) return;


        // The first non-null source wins. For example, with both thumbImagePath and remoteImgName
        // set, the local file is shown and nothing is fetched from the network.
        if (attachmentInfo.thumbBitmap != null) {
            mImageView.setImageBitmap(attachmentInfo.thumbBitmap);
        } else if (attachmentInfo.thumbImagePath != null) {
            String filePath = attachmentInfo.thumbImagePath;
            Uri imageUri = Uri.fromFile(new File(filePath));
            mImageView.setImageURI(imageUri);
        } else if (attachmentInfo.originalImagePath != null) {
            String filePath = attachmentInfo.originalImagePath;
            Uri imageUri = Uri.fromFile(new File(filePath));
            mImageView.setImageURI(imageUri);
        } else if (attachmentInfo.remoteImgName != null) {
            // The name is appended directly to the configured root, so the root must already end
            // with any separator it needs.
            String imageUrl = Config.serverImageRootPath + attachmentInfo.remoteImgName;
            ImageLoader.getInstance().displayImage(imageUrl,mImageView);
        } else {
            // Clears any image left over from an earlier attachment shown in this row.
            mImageView.setImageDrawable(null);
        }

        // Zero counts as a valid size and is shown; only a negative value blanks the label.
        if (attachmentInfo.sizeKb >= 0) {
            String sizeText = String.format(getResources().getString(R.string.sizeKB), attachmentInfo.sizeKb);
            mSizeTV.setText(sizeText);
        } else {
            mSizeTV.setText("");
        }
    }


    private void imageRowClicked()
    {
        // The listener is optional; without one, taps are ignored.
        if (mListener != null) {
            mListener.userWantsToViewImage(this);
        }
    }

     private void deleteButtonClicked()
    {
        if (mListener != null) {
            mListener.userWantsToDeleteImage(this);
        }
    }

}
