/*
 * Inflates a row with an icon and a title into this LinearLayout and forwards taps on the row to a
 * ViewListener. The owner sets index, userData and mListener after construction. Every constructor
 * runs init, so the outlets exist as soon as the view is built.
 */
package com.melbevel.hebrew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GeneralBottomSheetRowView extends LinearLayout {
    // Define interface
    public interface ViewListener {
        void generalBottomSheetRowView_didClicked(GeneralBottomSheetRowView view);
    }

    // Variables
    public ViewListener mListener;

    // Outlets
    public ImageView oIconIV;
    public TextView oTitleTV;

    // Data
    public int index;
    public Integer userData;

    public GeneralBottomSheetRowView(Context context) {
        super(context);
        init(context);
    }

    public GeneralBottomSheetRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeneralBottomSheetRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Init
    private void init(Context context){
        // Inflate
        inflate(context, R.layout.general_bottom_sheet_row_view, this);

        // Init vars
        LinearLayout rootLL = (LinearLayout)getChildAt(0);

        // Outlets
        oIconIV = rootLL.findViewById(R.id.iconIV);
        // The inflated layout's root is taken to be this view's first child and a LinearLayout;
        // the outlets and the click listener are attached to it rather than to this view.
        oTitleTV = rootLL.findViewById(R.id.titleTV);

        // Tap
        rootLL.setOnClickListener(view -> rowClicked());
    }

    // Tapped
    private void rowClicked(){
        // With no listener set, a tap does nothing.
        if (mListener != null) {
            mListener.generalBottomSheetRowView_didClicked(this);
        }
    }
}
