/*
 * Shows a bottom sheet with a title and one row per GeneralBottomSheetRowInfo, and reports the
 * tapped row's index and user data to a DialogListener. newInstance stores the title and rows in
 * fields. onSaveInstanceState writes them to the Bundle and onCreateView reads them back after
 * recreation, before onViewCreated builds the rows in initUI. The listener comes from newInstance
 * or, in onAttach, from the host activity. Each GeneralBottomSheetRowView calls back into this
 * fragment on a tap, which dismisses the sheet and then notifies the listener.
 */
package com.melbevel.hebrew;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class GeneralBottomSheetDialogFragment extends BottomSheetDialogFragment implements GeneralBottomSheetRowView.ViewListener {

    // Define interface
    public interface DialogListener {
        /**
         * index is the row's position in the list given to newInstance. userData is that row's
         * value unboxed to int, so rows reported here need a non-null userData.
         */
        void generalBottomSheetDialogFragment_selectAndDismissed(int index, int userData);
    }

    // Variables
    private LinearLayout mRootView;
    /**
     * Set by newInstance or by the restored Bundle; initUI walks it, so it must be set by
     * onViewCreated.
     */
    private ArrayList<GeneralBottomSheetRowInfo> mRowInfo;
    /**
     * Not saved in the Bundle; after recreation it can only come back through onAttach, from a
     * host that implements DialogListener.
     */
    private DialogListener mListener;
    private String mFragmentTitle;

    // Create a new instance of GeneralBottomSheetDialogFragment
    public static GeneralBottomSheetDialogFragment newInstance(String fragmentTitle, ArrayList<GeneralBottomSheetRowInfo> rowInfoList) {
        final GeneralBottomSheetDialogFragment fragment = new GeneralBottomSheetDialogFragment();
        fragment.mRowInfo = rowInfoList;
        fragment.mFragmentTitle = fragmentTitle;

        return fragment;
    }

    // Overload: additionally setting a DialogListener
    public static GeneralBottomSheetDialogFragment newInstance(String fragmentTitle, ArrayList<GeneralBottomSheetRowInfo> rowInfoList, DialogListener listener) {
        final GeneralBottomSheetDialogFragment fragment = new GeneralBottomSheetDialogFragment();
        fragment.mRowInfo = rowInfoList;
        fragment.mFragmentTitle = fragmentTitle;
        fragment.mListener = listener;

        return fragment;
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (LinearLayout)inflater.inflate(R.layout.general_bottom_sheet_fragment, container, false);

        if (savedInstanceState != null){
            // Both branches rebuild each row through GeneralBottomSheetRowInfo.CREATOR; the key
            // must match the one written in onSaveInstanceState.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Use the new method for API 33 and above
                mRowInfo = savedInstanceState.getParcelableArrayList("mRowInfo", GeneralBottomSheetRowInfo.class);
            } else {
                // Use the deprecated method for API levels below 33
                @SuppressWarnings("deprecation")
                ArrayList<GeneralBottomSheetRowInfo> rowInfos = savedInstanceState.getParcelableArrayList("mRowInfo");
                mRowInfo = rowInfos;
            }

            mFragmentTitle = savedInstanceState.getString("mFragmentTitle");
        }

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Rows and title are saved so the sheet can be rebuilt after recreation; the listener is
        // not saved, which onAttach handles.
        outState.putParcelableArrayList("mRowInfo", mRowInfo);
        outState.putString("mFragmentTitle", mFragmentTitle);
        super.onSaveInstanceState(outState);
    }

    // onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init
        initUI();
    }

    // Init UI
    private void initUI() {
        // Set up the title
        TextView titleTV = mRootView.findViewById(R.id.titleTV);
        titleTV.setText(mFragmentTitle);

        // Add rows
        for (int i = 0; i < mRowInfo.size(); i++) {
            // Child 0 of the root is taken to be the title, and rows are added in list order, so
            // each insert at rowIndex + 1 lands right after the previous row.
            addRow(i);
        }
    }

    private void addRow(int rowIndex) {
        FragmentActivity activity = getActivity();
        GeneralBottomSheetRowView rowView = new GeneralBottomSheetRowView(activity);

        rowView.mListener = this;

        // Fill the width
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowView.setLayoutParams(param);

        GeneralBottomSheetRowInfo info = mRowInfo.get(rowIndex);
        String iconName = info.iconName;
        String title = info.title;
        Integer userData = info.userData;

        // Set icon
        int iconResId = Util.getDrawableResourceId(activity, iconName);
        // An icon name with no drawable gives id 0; the icon is then made INVISIBLE rather than
        // GONE, so it keeps its space in the row.
        if (iconResId == 0){
            rowView.oIconIV.setVisibility(View.INVISIBLE);
        }
        else{
            rowView.oIconIV.setVisibility(View.VISIBLE);
            rowView.oIconIV.setImageResource(iconResId);
        }

        // Set title
        rowView.oTitleTV.setText(title);

        // Store index
        rowView.index = rowIndex;

        // Store user data
        rowView.userData = userData;

        // Insert after title
        mRootView.addView(rowView, rowIndex + 1);
    }

    // onAttach
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so on a system recreation mRowInfo is still null here
        // even though the Bundle holds rows. That null is what separates the recreated case from a
        // newInstance call without a listener.
        if (mListener == null) {
            if (context instanceof DialogListener) {
                mListener = (DialogListener) context;
            }
            else if (mRowInfo == null) {
                // Recreated by the system (newInstance sets the rows): the listener it was given is gone
                dismissAllowingStateLoss();
            }
            else{
                // Reached when newInstance was given rows but no listener and the host doesn't
                // implement DialogListener.
                throw new RuntimeException(context.toString() + " must implement DialogListener");
            }
        }
    }

    // GeneralBottomSheetRowView delegate - user tapped on a row
    @Override
    public void generalBottomSheetRowView_didClicked(GeneralBottomSheetRowView rowView) {

        // Read now so the delayed callback reports this row's values after the sheet is dismissed.
        final int index = rowView.index;
        final Integer userData = rowView.userData;

        // Dismiss after a short delay, then notify the listener after another delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // dismiss() runs 250 ms after the tap and the listener runs 250 ms after that, about
            // 500 ms in all.
            dismiss();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                mListener.generalBottomSheetDialogFragment_selectAndDismissed(index, userData);
            }, 250);
        }, 250);
    }
}
