/*
 * Holds the list row that lets the user fetch earlier questions; newInstance inflates its layout,
 * and a tap anywhere on the row's root layout is passed to the CellListener given at creation.
 */
package com.melbevel.hebrew.main.question_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

public class DownloadPreviousCell extends RecyclerView.ViewHolder {

    public final TextView mTextView;

    private final CellListener mListener;

    // Listeners

    interface CellListener {
        /**
         * Called once for each tap on the row.
         */
        void downloadPreviousCell_onCellClicked();
    }

    // Constructor and initialization methods

    private DownloadPreviousCell(final View v, CellListener listener) {

        super(v);

        mTextView = v.findViewById(R.id.textView);
        mListener = listener;
        RelativeLayout rootView = Util.findViewByID(v, R.id.rootView);
        rootView.setOnClickListener(view -> onCellClick());
    }

    public static DownloadPreviousCell newInstance(ViewGroup parent, CellListener listener) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_question_list_download_previous, parent, false);
        return new DownloadPreviousCell(view, listener);
    }

    private void onCellClick() {

        // The listener is called without a null check, so newInstance must be given a non-null
        // listener.
        mListener.downloadPreviousCell_onCellClicked();
    }
}
