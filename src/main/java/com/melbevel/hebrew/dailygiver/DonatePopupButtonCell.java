/*
 * Holds one amount button: it shows the amount with a currency symbol through Util.printMoney and
 * reports clicks with the index and amount stored by the last updateUI. The selection state is
 * copied onto the root view's selected flag and both text colors: the primary color when selected,
 * and the theme attribute donateStrokeColor otherwise.
 */
package com.melbevel.hebrew.dailygiver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

class DonatePopupButtonCell extends RecyclerView.ViewHolder {
    public boolean selected;
    private final TextView mAmountTV;
    private final TextView perMonthTV;
    private final CellListener mListener;
    public int index;
    private Float monthlyAmount;
    private final LinearLayout rootView;
    private final int spacingPx;

    private DonatePopupButtonCell(View v, int spacingPx, CellListener listener ) {
        super(v);
        this.rootView = (LinearLayout) v;
        this.mListener = listener;
        this.spacingPx = spacingPx;

        mAmountTV = Util.findViewByID(v,R.id.amountTV);
        perMonthTV = Util.findViewByID(v,R.id.perMonthTV);

        LinearLayout rootLL = Util.findViewByID(v, R.id.rootView);
        // Before any updateUI call a click reports index 0 and a null amount, which are the field
        // defaults.
        rootLL.setOnClickListener((View cell) -> this.onCellClick() );
    }

    private void onCellClick(){
        this.mListener.donatePopupButtonCell_onClicked(index,monthlyAmount);
    }

    public void setSelected(boolean selected ){
        this.selected = selected;

        rootView.setSelected(selected);

        int accentColor;
        if( selected ){

            accentColor = ContextCompat.getColor(  rootView.getContext(), R.color.colorPrimary );
        }
        else {
            accentColor =  Util.getColorAttribute(rootView.getContext(), R.attr.donateStrokeColor );
        }

        perMonthTV.setTextColor(accentColor);
        mAmountTV.setTextColor(accentColor);

    }

    public void updateSelected(boolean selected ){
        setSelected(selected);
    }


    public boolean isSelected(){
        return this.selected;
    }

    public void updateUI(int index, boolean isSelected, Float amount, String currency ){

        monthlyAmount = amount;
        this.index = index;
        setSelected(isSelected);
        String moneyStr = Util.printMoney(currency, amount);
        mAmountTV.setText(moneyStr);

        // The first cell gets no margin and every later cell gets a right margin of spacingPx, so
        // spacing appears only between buttons.
        int margin = index > 0 ? spacingPx : 0;

        // The cast relies on the view having been inflated against the RecyclerView parent in
        // newInstance.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.setMargins(0,0,margin,0);

        rootView.setLayoutParams(layoutParams);

    }


    public static DonatePopupButtonCell newInstance(ViewGroup parent, int position, int spacingPx, CellListener listener) {
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, which updateUI then adjusts.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_donation_popup_button, parent, false);
        return new DonatePopupButtonCell(v, spacingPx, listener);
    }


    interface CellListener {
        void donatePopupButtonCell_onClicked(int index, Float amount);
    }
}
