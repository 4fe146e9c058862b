// Stands in for cn.carbswang.android:NumberPickerView (NumberPickerView), which is not served here: a picker
// showing three rows of the displayed values with the picked one in the middle. Dragging moves the pick by
// whole rows, a tap on the upper or lower row picks that row; each change goes to the OnValueChangeListener
// (values run from 0, the index in the displayed values).
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_COUNT = 3;
    private static final int TEXT_COLOR_NORMAL = 0xFF333333;
    private static final int TEXT_COLOR_SELECTED = 0xFFF56313;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private String[] mDisplayedValues = new String[0];
    private int mPickedIndex;
    private OnValueChangeListener mOnValueChangeListener;
    private float mDownY;

    /**
     * Reads no attributes of its own: three rows, the colours and the text size are fixed here,
     * unlike the library, which takes them from its npv_ XML attributes.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentTextTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    // The view is always redrawn, so needRefresh changes nothing.
    public void setDisplayedValuesAndPickedIndex(String[] displayedValues, int pickedIndex, boolean needRefresh) {
        mDisplayedValues = displayedValues;
        mPickedIndex = pickedIndex;
        requestLayout();
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    private float rowHeight() {
        return mPaint.getFontSpacing() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String value : mDisplayedValues) {
            textWidth = Math.max(textWidth, mPaint.measureText(value));
        }
        int width = (int) Math.ceil(textWidth + rowHeight()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rowHeight() * SHOWN_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) SHOWN_COUNT;
        float baseline = rowHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int row = 0; row < SHOWN_COUNT; row++) {
            int index = mPickedIndex + row - SHOWN_COUNT / 2;
            if (index >= 0 && index < mDisplayedValues.length) {
                mPaint.setColor(index == mPickedIndex ? TEXT_COLOR_SELECTED : TEXT_COLOR_NORMAL);
                canvas.drawText(mDisplayedValues[index], getWidth() / 2f, row * rowHeight + baseline, mPaint);
            }
        }
    }

    /**
     * Moves the pick only on release and by whole rows, with no scrolling under the finger and no
     * fling, unlike the library's animated scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float rowHeight = getHeight() / (float) SHOWN_COUNT;
            int step;
            if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                step = (int) (event.getY() / rowHeight) - SHOWN_COUNT / 2;
            } else {
                step = Math.round((mDownY - event.getY()) / rowHeight);
            }
            pick(mPickedIndex + step);
        }
        return true;
    }

    private void pick(int index) {
        index = Math.max(0, Math.min(index, mDisplayedValues.length - 1));
        if (index == mPickedIndex) {
            return;
        }
        int oldIndex = mPickedIndex;
        mPickedIndex = index;
        invalidate();
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldIndex, index);
        }
    }
}
