/*
 * Turns a list of MyDonationsCellInfo rows into RecyclerView views for MyDonationsActivity. Each
 * row's Type value is its view type, so onCreateViewHolder picks the layout and holder class, and
 * onBindViewHolder casts the holder by that same type before filling it. Donation rows keep their
 * list position and pass taps through the adapter to the activity's
 * myDonationsAdapter_didSelectDonation. Binding the load-more row asks the activity to download
 * more data, choosing the newer or later download from its hasNewerDownload flag.
 */
package com.melbevel.hebrew.main.account;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.main.LeftBoldTextCell;
import com.melbevel.hebrew.main.LeftMediumTextCell;
import com.melbevel.hebrew.main.question_list.SpinnerCell;
import com.melbevel.hebrew.main.question_list.TextCell;

import java.util.List;

public class MyDonationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row descriptors in display order; a position in this list is what donation rows report when
     * tapped.
     */
    private final List<MyDonationsCellInfo> mItems;

    private final MyDonationsActivity mActivity;

    int selectedIndex; 

    MyDonationsAdapter(List<MyDonationsCellInfo> items,  MyDonationsActivity activity) {
        mItems = items;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum's numeric value, not its ordinal, so the branches below
        // compare against Type.value.
        return mItems.get(position).type.value;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Active and inactive donations share MyDonationCell but inflate different layouts,
        // cell_my_donations2 and cell_my_donations1 respectively.
        if (viewType == MyDonationsCellInfo.Type.ActiveDonation.value) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_donations2, parent, false);
            return new MyDonationCell(row, this);
        } else if (viewType == MyDonationsCellInfo.Type.InActiveDonation.value) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_donations1, parent, false);
            return new MyDonationCell(row, this);
        } else if (viewType == MyDonationsCellInfo.Type.CenterText.value) {
            return TextCell.newInstance(parent);
        } else if (viewType == MyDonationsCellInfo.Type.LeftMediumText.value) {
            return LeftMediumTextCell.newInstance(parent);
        } else if (viewType == MyDonationsCellInfo.Type.LeftBoldText.value) {
            return LeftBoldTextCell.newInstance(parent);
        } else if (viewType == MyDonationsCellInfo.Type.TotalDonations.value) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_donations_total, parent, false);
            return new TotalDonationsCell(row, this);
        } else {
            // Any view type not matched above lands here; of the declared types that is only
            // LoadMore (7), so the load-more row shows as a spinner.
            return SpinnerCell.newInstance(parent);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyDonationsCellInfo cellInfo = mItems.get(position);

        // Each cast relies on onCreateViewHolder having built the holder class for this same type;
        // if the two methods disagree, the cast throws ClassCastException.
        if (cellInfo.type.value == MyDonationsCellInfo.Type.ActiveDonation.value || cellInfo.type.value == MyDonationsCellInfo.Type.InActiveDonation.value)
            ((MyDonationCell) holder).customizeWithInfo(cellInfo, position);
        else if (cellInfo.type.value == MyDonationsCellInfo.Type.TotalDonations.value) {
            ((TotalDonationsCell) holder).customizeWithInfo(cellInfo);
        }
        else if (cellInfo.type.value == MyDonationsCellInfo.Type.CenterText.value) {
            TextCell cell = (TextCell) holder;
            cell.setText0(cellInfo.theText);
            // The second text is blanked explicitly, since a recycled TextCell may still hold text
            // from an earlier row.
            cell.setText1("");
        }
        else if (cellInfo.type.value == MyDonationsCellInfo.Type.LeftMediumText.value) {
            LeftMediumTextCell cell = (LeftMediumTextCell) holder;
            // Size is set on every bind in dip units, so a reused holder takes this row's textSize
            // instead of keeping a previous one.
            cell.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cellInfo.textSize);
            cell.setText(cellInfo.theText);
        }
        else if (cellInfo.type.value == MyDonationsCellInfo.Type.LeftBoldText.value) {
            LeftBoldTextCell cell = (LeftBoldTextCell) holder;
            cell.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cellInfo.textSize);
            cell.setText(cellInfo.theText);
        }
        else if (cellInfo.type.value == MyDonationsCellInfo.Type.LoadMore.value) {
            // Reaching the load-more row triggers the next download
            int type = mActivity.hasNewerDownload ? MyDonationsActivity.tDownloadTypeNewer : MyDonationsActivity.tDownloadTypeLater;
            // This runs each time the row is bound, including rebinding after scrolling away and
            // back, so every bind requests another download.
            mActivity.downloadData(type);
        }
    }

    @Override
    public int getItemCount() {
        return Util.getListSize(mItems);
    }

    static class MyDonationCell extends RecyclerView.ViewHolder {
        final MyDonationsAdapter mAdapter;

        final TextView dateTV;
        final TextView amountTV;

        /**
         * Position in the adapter list from the latest bind; it counts every row type, so it
         * indexes mItems, not just the donations.
         */
        int rowIndex;

        MyDonationCell(View view, MyDonationsAdapter adapter) {
            super(view);
            dateTV = view.findViewById(R.id.dateTV);
            amountTV = view.findViewById(R.id.amountTV);

            LinearLayout rootView = Util.findViewByID(view, R.id.rootView);
            // The listener is set once per holder and reads rowIndex at tap time, so a recycled
            // holder reports the row it was last bound to.
            rootView.setOnClickListener(view1 -> onCellClick());

            mAdapter = adapter;
        }

        private void onCellClick() {
            mAdapter.myDonationCell_onCellClicked(rowIndex);
        }

        void customizeWithInfo(@NonNull MyDonationsCellInfo cellInfo, int rowIndex) {
            this.dateTV.setText(cellInfo.paymentDateText);
            this.amountTV.setText(cellInfo.amountText);
            this.rowIndex = rowIndex;
        }
    }

    static class TotalDonationsCell extends RecyclerView.ViewHolder {
        final MyDonationsAdapter mAdapter;

        final TextView totalDonationsTV;

        TotalDonationsCell(View view, MyDonationsAdapter adapter) {
            super(view);
            totalDonationsTV = view.findViewById(R.id.totalDonationsTV);

            mAdapter = adapter;
        }

        void customizeWithInfo(@NonNull MyDonationsCellInfo cellInfo) {
            this.totalDonationsTV.setText(cellInfo.totalDonations);
        }
    }

    public void myDonationCell_onCellClicked(int rowIndex) {
        mActivity.myDonationsAdapter_didSelectDonation(rowIndex);
    }
}
