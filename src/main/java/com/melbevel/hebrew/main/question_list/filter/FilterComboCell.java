/*
 * Shows one filter row as a label with a combo or chevron icon, indents it by category depth, and
 * reports taps to a listener. newInstance inflates the layout and injects the listener, context
 * wrapper and both text colors. updateUI then runs on every bind and picks the label, color, icon
 * and indent from a FilterQuestionCellInfo. A click captures the adapter position at once and
 * forwards it 150 ms later on the main looper.
 */
package com.melbevel.hebrew.main.question_list.filter;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.DB;
import com.melbevel.hebrew.data.ThemeUtil;
import com.melbevel.hebrew.data.model.Category;
import com.melbevel.hebrew.data.types.QuestionType;

import io.realm.RealmResults;

public class FilterComboCell extends RecyclerView.ViewHolder {
    private TextView oLabelTV;
    private ImageView oComboIV;

    private int mDefaultTextColor;
    private int mSelectedTextColor;
    private CellListener mListener;
    /**
     * Last indent level applied by setLevel. Starting at 0 means a fresh cell bound to a level-0
     * row skips the margin update and keeps the inflated margin.
     */
    private int mLevel = 0;
    private ContextWrapper mContextWrapper;

    private FilterComboCell(View itemView) {
        super(itemView);
        oLabelTV = Util.findViewByID(itemView, R.id.labelTV);
        oComboIV = Util.findViewByID(itemView, R.id.comboIV);

        LinearLayout rootView = Util.findViewByID(itemView, R.id.rootView);
        rootView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the delayed runnable runs. It
            // can be NO_POSITION (-1) for an unbound holder, which the activity's row < 0 check
            // rejects.
            int pos = getBindingAdapterPosition();
            // mListener is read only when the runnable fires, so it only needs to be set by
            // newInstance before the first tap.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                mListener.filterComboCell_didClicked(pos);
            }, 150);
        });
    }

    /**
     * Every field is recomputed on each call, because holders are recycled and could otherwise
     * keep a previous row's text, color, icon or indent. For a Custom row, any value other than
     * ASHKENAZI or SEPHARDIC, such as UNKNOWN, is labeled as all customs.
     */
    public void updateUI(FilterQuestionCellInfo info, DB db, ThemeUtil themeUtil, Activity activity) {
        String labelS = "";
        int level = 0;
        int textColor = mDefaultTextColor;
        int drawableId = 0;
        if (info.mFilterType == FilterQuestionCellInfo.FilterType.Custom) {
            if (info.mCustom == QuestionType.ASHKENAZI) labelS = activity.getString(R.string.ashkenazi);
            else if (info.mCustom == QuestionType.SEPHARDIC) labelS = activity.getString(R.string.sephardic);
            else labelS = activity.getString(R.string.allCustoms);

             if (info.mSelected) {
                textColor = mSelectedTextColor;
                drawableId = R.drawable.combo2_sel;
            }
            else {
                drawableId = R.drawable.combo2;
            }
        }
        else if (info.mFilterType == FilterQuestionCellInfo.FilterType.Category) {
            // Stays null for the all-categories row (mCategory null), so that row takes the leaf
            // branch below and shows the combo icon.
            RealmResults<Category> _children = null;
            if (info.mCategory == null) { labelS = activity.getString(R.string.allCategories);}
            else {
                labelS = info.mCategory.name;
                // A null level is treated as 0, giving no indent.
                if (info.mCategory.level != null)
                    level = info.mCategory.level;
                _children = info.mCategory.children(db);
            }

            // For a category with children, mSelected means expanded, so it flips the chevron up
            // or down and leaves the text in the default color.
            if (_children != null && _children.size() != 0) {
                if (info.mSelected) {
                    // The drawable is looked up by name through ThemeUtil and not as a fixed
                    // R.drawable, unlike the leaf icons.
                    drawableId = themeUtil.getDrawableResourceId(activity, "chevron_up");
                }
                else
                    drawableId = themeUtil.getDrawableResourceId(activity, "chevron_down");
            }
            else {
                if (info.mSelected) {
                    textColor = mSelectedTextColor;
                    drawableId = R.drawable.combo2_sel;
                }
                else {
                    textColor = mDefaultTextColor;
                    drawableId = R.drawable.combo2;
                }
            }
        }
        else {
            // Any other filter type gets an empty label, color 0 (fully transparent ARGB) and
            // drawable id 0.
            textColor = 0;
        }

        oLabelTV.setText(labelS);
        oLabelTV.setTextColor(textColor);
        oComboIV.setImageResource(drawableId);

        // Runs after the text update, so non-category rows reset a reused holder's indent to level
        // 0.
        setLevel(level);
    }

    public interface CellListener {
         void filterComboCell_didClicked(int row);
    }

    /**
     * Indent grows by 20 dp per level and is applied as the label's right margin. For example,
     * level 2 gives 40 dp, converted to pixels with the injected context wrapper.
     */
    private void setLevel(int level) {
        if (level == mLevel)
            return;

        mLevel = level;
        int hOffset = 20;
        int paddingRight = (int) Util.convertDpToPixel(level * hOffset, mContextWrapper);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) oLabelTV.getLayoutParams();
        mlp.rightMargin = paddingRight;
        oLabelTV.setLayoutParams(mlp);

    }

    /**
     * The collaborators are assigned after construction because the private constructor takes only
     * the view. Inflating with attachToRoot false gives the view the parent's layout params
     * without adding it to the parent.
     */
    public static FilterComboCell newInstance(ViewGroup parent, CellListener listener, ContextWrapper contextWrapper,
                                              int selectedColor, int defaultColor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_filter_question_combo, parent, false);
        FilterComboCell cell = new FilterComboCell(view);
        cell.mContextWrapper = contextWrapper;
        cell.mListener = listener;
        cell.mSelectedTextColor = selectedColor;
        cell.mDefaultTextColor = defaultColor;
        return cell;
    }

}
