package com.melbevel.hebrew.main.answer_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;

public class TextDoubleCell extends RecyclerView.ViewHolder {

    public interface CellListener {
        void onTextDoubleCellClicked(int tag);
    }

    public final TextView mTextView0;
    public final TextView mTextView1;

    private final CellListener mListener;

    private TextDoubleCell(View root, CellListener listener) {
        super(root);
        mTextView0 = root.findViewById(R.id.textView0);
        mTextView1 = root.findViewById(R.id.textView1);
        mListener = listener;
        root.setOnClickListener(v -> mListener.onTextDoubleCellClicked(getBindingAdapterPosition()));
    }

    public void setText0(String text) {
        mTextView0.setText(text);
    }

    public void setText1(String text) {
        mTextView1.setText(text);
    }

    public static TextDoubleCell newInstance(ViewGroup parent, CellListener listener) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_text_double, parent, false);
        return new TextDoubleCell(root, listener);
    }
}
