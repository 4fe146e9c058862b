/*
 * Lets question rows be swiped to the right and, while a row is dragged, paints the strip it
 * uncovers in one colour with an icon near the left edge. Subclasses decide what a finished swipe
 * does, because onSwiped is left abstract. onMove returns false, so rows are never reordered.
 */
package com.melbevel.hebrew.main.question_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.Util;

public abstract class SwipeRightCallback extends ItemTouchHelper.SimpleCallback {

    private final Paint mBackgroundPaint;
    private final Drawable mIcon;
    private final int mIconMarginPx;

    public SwipeRightCallback(int color, int drawableRes, Context context) {
        // No drag directions; RIGHT is the only swipe direction.
        super(0, ItemTouchHelper.RIGHT);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(color);
        mIcon = ContextCompat.getDrawable(context, drawableRes);
        // Converted to pixels once and used as the icon's gap from the row's left edge.
        mIconMarginPx = (int) Util.convertDpToPixel(16.0f, context);
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only question rows can be swiped
        if (viewHolder.getItemViewType() != QuestionListCellInfo.Type.Question.value) {
            // Returning 0 turns swiping off for this holder. Notification rows use QuestionCell
            // too, but they are excluded here.
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        // dX is the row's horizontal offset; when it is zero or negative, nothing extra is drawn.
        if (dX > 0) {
            c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(),
                    mBackgroundPaint);

            if (mIcon != null) {
                int iconHeight = mIcon.getIntrinsicHeight();
                int iconWidth = mIcon.getIntrinsicWidth();
                // Centres the icon vertically: for a row 120 px tall at top 300 and an icon 48 px
                // high, iconTop is 300 + (120 − 48) / 2 = 336.
                int iconTop = itemView.getTop() + (itemView.getHeight() - iconHeight) / 2;
                int iconLeft = itemView.getLeft() + mIconMarginPx;
                mIcon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);

                // Draw the icon only in the part already uncovered
                c.save();
                c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom());
                mIcon.draw(c);
                // Restoring removes the clip, so the row that super draws is not cut off.
                c.restore();
            }
        }

        // super moves the row by dX, and that is what uncovers the painted strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
