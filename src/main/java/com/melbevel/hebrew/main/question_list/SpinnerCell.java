/*
 * Shows the question list's spinner layout. The adapter uses it for every row type without a cell
 * of its own, which covers both loading rows; it is inflated unattached so RecyclerView can attach
 * it.
 */
package com.melbevel.hebrew.main.question_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;

public class SpinnerCell extends RecyclerView.ViewHolder {

    private SpinnerCell(View root) {
        super(root);
    }

    public static SpinnerCell newInstance(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_question_list_spinner, parent, false);
        return new SpinnerCell(root);
    }
}
