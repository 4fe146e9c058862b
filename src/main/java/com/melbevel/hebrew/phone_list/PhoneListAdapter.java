/*
 * Binds each CountryCode to a row showing name, ISO and dialing code, with a check mark and
 * highlight colour on the row at selectedIndex. A tap moves selectedIndex, redraws the old and new
 * rows, and passes the index to PhoneListActivity.onItemSelected, which returns the result.
 */
package com.melbevel.hebrew.phone_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.ThemeUtil;

import java.util.List;

public class PhoneListAdapter extends RecyclerView.Adapter<PhoneListAdapter.ViewHolder> {
    private final List<CountryCode> mItems;
    private final PhoneListActivity mActivity;

    /**
     * Set by PhoneListActivity before the adapter is attached; -1 leaves every row unhighlighted.
     */
    int selectedIndex;

    PhoneListAdapter(List<CountryCode> items, PhoneListActivity activity) {
        this.mItems = items;
        this.mActivity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mContentView;
        final ImageView mCheckMarkIV;
        CountryCode mItem;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mContentView = view.findViewById(R.id.content);
            this.mCheckMarkIV = view.findViewById(R.id.checkMark);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_phone_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The guard below blanks the row when this position falls outside the list.
        int pos = holder.getBindingAdapterPosition();

        //noinspection ConstantConditions
        if (this.mItems == null || pos >= this.mItems.size()) {
            // Empty call;
            holder.mContentView.setText("");

            // Clearing the listener stops a blanked row from still firing a tap for an earlier
            // item.
            holder.mView.setOnClickListener(null);
            return;
        }

        holder.mItem = this.mItems.get(pos);

        // The format string takes name, ISO and code as its three arguments, in that order.
        String str = holder.itemView.getResources().getString(R.string.phoneCCText2);

        //noinspection ResourceType
        String text = String.format(str, holder.mItem.name, holder.mItem.ISO, holder.mItem.code);
        holder.mContentView.setText(text);

        ThemeUtil mThemeUtil = ((MyApplication)this.mActivity.getApplication()).mThemeUtil;

        final int color;
        // Both branches set colour and check-mark visibility because recycled views keep whatever
        // the previous item left.
        if (pos == this.selectedIndex) {
            color = mThemeUtil.highlightBaseBackgroundColor(true);
            holder.mCheckMarkIV.setVisibility(View.VISIBLE);
        } else {
            color = mThemeUtil.baseBackgroundColor(true);
            holder.mCheckMarkIV.setVisibility(View.INVISIBLE);
        }
        holder.mView.setBackgroundColor(color);

        // pos is captured at bind time, so a tap reports the position this row was last bound to.
        holder.mView.setOnClickListener(view -> {
            int lastSelected = this.selectedIndex;
            this.selectedIndex = pos;

            // Redrawing the old row removes its check mark, and redrawing the new row adds it.
            this.notifyItemChanged(lastSelected);
            this.notifyItemChanged(this.selectedIndex);
            this.mActivity.onItemSelected(this.selectedIndex);
        });
    }

    @Override
    public int getItemCount() {
        return Util.getListSize(this.mItems);
    }
}
