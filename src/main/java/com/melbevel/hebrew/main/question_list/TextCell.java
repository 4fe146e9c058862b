/*
 * Holds two text lines and hides each line whose text is empty, so one row layout can show one or
 * two lines.
 */
package com.melbevel.hebrew.main.question_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

public class TextCell extends RecyclerView.ViewHolder {

    public final TextView mTextView0;
    /**
     * Public so the adapter can apply the user's font size to this line.
     */
    public final TextView mTextView1;

    private TextCell(View root) {
        super(root);
        mTextView0 = root.findViewById(R.id.textView0);
        mTextView1 = root.findViewById(R.id.textView1);
    }

    public void setText0(String text) {
        setText(mTextView0, text);
    }

    public void setText1(String text) {
        setText(mTextView1, text);
    }

    private void setText(TextView textView, String text) {
        // Visibility is set on both paths because a recycled holder may still carry a line hidden
        // for an earlier row.
        if (Util.isStringEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static TextCell newInstance(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_question_list_text, parent, false);
        return new TextCell(root);
    }
}
