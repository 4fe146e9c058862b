/*
 * Row holder for a RecyclerView showing one bold text line, built only through newInstance since
 * the constructor is private.
 */
package com.melbevel.hebrew.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

public class LeftBoldTextCell extends RecyclerView.ViewHolder {

    public final TextView mTextView;

    private LeftBoldTextCell(View root) {
        super(root);
        mTextView = root.findViewById(R.id.cellTextBoldTV);
    }

    public void setText(String text) {
        // Text that Util.isStringEmpty treats as empty is shown as an empty string, so a recycled
        // row drops its earlier text.
        if (Util.isStringEmpty(text)) {
            mTextView.setText("");
        } else {
            mTextView.setText(text);
        }
    }

    public static LeftBoldTextCell newInstance(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_text_bold, parent, false);
        return new LeftBoldTextCell(root);
    }

}
