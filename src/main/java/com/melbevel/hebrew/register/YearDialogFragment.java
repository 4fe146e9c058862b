/*
 * Dialog that lets the user pick a year from a bounded wheel and reports the choice to the host
 * activity. The bounds and initial selection come from newInstance arguments, or from defaults
 * based on the current year when there are no arguments, and they are saved and restored across
 * recreation. Scrolling updates mSelectedYear, and the dismiss button passes it to the listener,
 * which must be the context the dialog attaches to.
 */
package com.melbevel.hebrew.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.melbevel.hebrew.R;

import java.util.Calendar;

public class YearDialogFragment extends DialogFragment {
    private YearDialogFragmentListener mListener;
    private int mMinYear, mMaxYear, mSelectedYear;

    public interface YearDialogFragmentListener {
        void yearDialogFragment_onSelectYear(int year);
    }

    /**
     * Use this factory so the range and selection reach onCreate through the arguments bundle.
     */
    public static YearDialogFragment newInstance(int minYear, int maxYear, int selectedYear) {
        YearDialogFragment f = new YearDialogFragment();
        Bundle args = new Bundle();
        args.putInt("minYear", minYear);
        args.putInt("maxYear", maxYear);
        args.putInt("selectedYear", selectedYear);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                // Without arguments the range runs from 1900 to twelve years before the current
                // year, starting twenty-two years back; e.g. with current year Y the range is 1900
                // to Y-12 and Y-22 is selected.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                mMaxYear = year - 12;
                mMinYear = 1900;
                mSelectedYear = year - 22;
            } else {
                mMinYear = arguments.getInt("minYear");
                mMaxYear = arguments.getInt("maxYear");
                mSelectedYear = arguments.getInt("selectedYear");
            }
        } else {
            // After recreation, restored values take priority over the arguments.
            mMinYear = savedInstanceState.getInt("minYear");
            mMaxYear = savedInstanceState.getInt("maxYear");
            mSelectedYear = savedInstanceState.getInt("selectedYear");
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("minYear", mMinYear);
        outState.putInt("maxYear", mMaxYear);
        outState.putInt("selectedYear", mSelectedYear);
        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_dialog, container, false);
        initOutlets(view);
        return view;
    }
    private void initOutlets(View view) {
        NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
        numberPicker.setMinValue(mMinYear);
        numberPicker.setMaxValue(mMaxYear);
        numberPicker.setValue(mSelectedYear);
        // Stops the wheel from wrapping from the last year back to the first.
        numberPicker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner text field, so the year can only be changed by
        // scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> mSelectedYear = newVal);

        Button button = view.findViewById(R.id.dismissButton);
        button.setOnClickListener(v -> {
            // Reports the last scrolled value, or the initial one if the wheel was never moved.
            mListener.yearDialogFragment_onSelectYear(mSelectedYear);
            YearDialogFragment.this.dismiss();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement the listener; otherwise attaching throws.
        if (context instanceof YearDialogFragmentListener) {
            mListener = (YearDialogFragmentListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement YearDialogFragmentListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }
}
