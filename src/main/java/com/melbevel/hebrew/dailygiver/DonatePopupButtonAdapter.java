/*
 * Supplies one button cell per fixed amount to the horizontal list. The amounts are read through
 * AdapterListener on every count and bind, so the cells follow the activity's list. Cell clicks
 * are passed straight on to the listener. updateSelected sets justUpdateSelected before notifying,
 * and the observer registered in the constructor clears it in onChanged.
 */
package com.melbevel.hebrew.dailygiver;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.Util;

import java.util.ArrayList;

public class DonatePopupButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements DonatePopupButtonCell.CellListener {
    private final AdapterListener mListener;
    public int selectedIndex;
    private boolean justUpdateSelected;
    private final int spacingPx;

    DonatePopupButtonAdapter(int spacingPx, int selectedIndex, AdapterListener listener ){
        this.mListener = listener;
        this.spacingPx = spacingPx;
        this.selectedIndex = selectedIndex;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                DonatePopupButtonAdapter.this.afterDataSetFinishedChanging();
            }
        });
    }

    void afterDataSetFinishedChanging(){
        justUpdateSelected = false;
    }

    public void updateSelected(int idx ) {
        this.justUpdateSelected = true;
        this.selectedIndex = idx;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int originalPosition ){
        // Uses the holder's current adapter position and returns early if it lies past the end of
        // the amounts list.
        int position = holder.getBindingAdapterPosition();
        ArrayList<Float> amounts = mListener.getMonthlyAmounts();

        if( position >= amounts.size() ){
            return;
        }

        DonatePopupButtonCell cell = (DonatePopupButtonCell) holder;
        // When justUpdateSelected is set, only the cell's selection styling is refreshed and its
        // amount is left untouched.
        if( justUpdateSelected ){
            boolean isSelected = originalPosition == selectedIndex;
            cell.updateSelected( isSelected );
            return;
        }
        Float amount = amounts.get(position);
        boolean isSelected = originalPosition == selectedIndex;
        String currencySymbol = "₪";
        cell.updateUI( originalPosition,isSelected,amount,currencySymbol);

    }

    @Override
    public int getItemViewType(int position ){
        switch( position ){
            default:
                return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType){

            default:
                // Every item uses this one cell type, with spacingPx passed on for its margin.
                return DonatePopupButtonCell.newInstance(parent,0, spacingPx, this );

        }

    }


    @Override
    public int getItemCount(){
        return Util.getListSize(  mListener.getMonthlyAmounts() );
    }

    @Override
    public void donatePopupButtonCell_onClicked(int index, Float amount) {
        this.mListener.donatePopupButtonAdapter_didClickedButton(index,amount);
    }



    interface AdapterListener {
        void donatePopupButtonAdapter_didClickedButton(int index, Float amount);
        ArrayList<Float> getMonthlyAmounts();
    }
}
