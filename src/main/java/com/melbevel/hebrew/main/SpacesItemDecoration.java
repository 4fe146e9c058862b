package com.melbevel.hebrew.main;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Space between the cells of a horizontal row (on the side of the previous cell, in either layout direction)
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacePx;

    public SpacesItemDecoration(int spacePx) {
        mSpacePx = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no space, nor does a view without an adapter position (NO_POSITION is
        // -1). Every other cell gets exactly one gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            // In right-to-left layout the previous cell is on the right, so the gap goes there.
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = mSpacePx;
            } else {
                outRect.left = mSpacePx;
            }
        }
    }
}
