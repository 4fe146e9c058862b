/*
 * Draws a text label beneath the button image. The constructor sets up the paint and reserves room
 * with extra bottom padding, onMeasure widens the view to fit the word, and onDraw paints the word
 * centred along the bottom edge.
 */
package com.melbevel.hebrew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

// Stand-in art: the app's icons are plain shapes here, so an image button also shows its word (its content
// description) under the shape, in the theme's text colour or android:textColor, faded while disabled.
public class LabeledImageButton extends AppCompatImageButton {

    private final TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        TypedArray own = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        // android:textColor from the layout wins; otherwise the theme's textColorPrimary is used,
        // or 0 if neither resolves.
        wordPaint.setColor(own.getColor(0, theme.getColor(0, 0)));
        own.recycle();
        theme.recycle();
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // Bottom padding grows by one line of text so the image is laid out above the label.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) wordPaint.getFontSpacing());
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the word plus one text size of margin, half on each side; resolveSize keeps
        // the result within the parent's spec.
        int wordWidth = (int) Math.ceil(wordPaint.measureText(word())) + (int) wordPaint.getTextSize();
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), wordWidth), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wordPaint.setAlpha(isEnabled() ? 255 : 97);
        // The baseline sits one descent plus a quarter of the text size above the bottom, inside
        // the reserved padding.
        canvas.drawText(word(), getWidth() / 2f, getHeight() - wordPaint.descent() - wordPaint.getTextSize() / 4, wordPaint);
    }
}
