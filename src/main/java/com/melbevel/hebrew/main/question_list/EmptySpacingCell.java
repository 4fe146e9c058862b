/*
 * Holds a blank spacing row in the question list; it binds no data and only inflates its layout.
 */
package com.melbevel.hebrew.main.question_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;

public class EmptySpacingCell extends RecyclerView.ViewHolder {

    // Constructor and initialization methods

    private EmptySpacingCell(final View v) {

        super(v);
    }

    public static EmptySpacingCell newInstance(ViewGroup parent) {

        // Inflated without attaching, because the RecyclerView adds the item view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_empty_spacing, parent, false);
        return new EmptySpacingCell(view);
    }
}
