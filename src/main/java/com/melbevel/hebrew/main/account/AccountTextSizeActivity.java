/*
 * Lets the user choose between the system text size and a custom one set with a seek bar,
 * previewing the result on a sample text. Choices are written straight to mSettings. refresh
 * applies the current setting to the sample and scrolls it back to the top. Moving the seek bar
 * also switches the mode to custom.
 */
package com.melbevel.hebrew.main.account;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.types.CustomFontSizeType;

public class AccountTextSizeActivity extends BaseActivity {
    private RadioButton oCustomRB, oSystemDefaultRB;
    private SeekBar oSeekBar;
    private TextView oSampleTV;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_textsize);

        initOutlets();
    }

    //MARK: Methods
    void initOutlets() {
        {
            TextView textView=mFindViewById(R.id.subjectTV);
            textView.setText(R.string.textSize);
        }
        oSampleTV=mFindViewById(R.id.sampleTV);
        oSampleTV.setMovementMethod(new ScrollingMovementMethod());

        oCustomRB = mFindViewById(R.id.radioButtonTextSizeCustom);
        oSystemDefaultRB = mFindViewById(R.id.radioButtonTextSizeSystemDefault);
        // Initial states are set before the listeners are attached, so they write nothing back to
        // mSettings.
        oCustomRB.setChecked(mSettings.textSizeIsCustom);
        oSystemDefaultRB.setChecked(!mSettings.textSizeIsCustom);
        oSeekBar = mFindViewById(R.id.customTextSizeSeekBar);
        // Progress is the custom size type's value; onChangeCustomSize maps it back with
        // CustomFontSizeType.fromInt.
        oSeekBar.setProgress(mSettings.textSizeCustomType.value);

        {
            RadioGroup RG = mFindViewById(R.id.radioGroupTextSize);
            RG.setOnCheckedChangeListener((group, checkedId) -> {
                boolean textSizeIsCustom = (checkedId == R.id.radioButtonTextSizeCustom);
                // Only a real change is stored and refreshed.
                if (textSizeIsCustom != mSettings.textSizeIsCustom) {
                    mSettings.setTextSizeIsCustom(textSizeIsCustom);
                    refresh();
                }
            });
        }

        {
            SeekBar.OnSeekBarChangeListener scl=new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Ignores changes made from code, such as setProgress.
                    if (fromUser) {
                        onChangeCustomSize(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            oSeekBar.setOnSeekBarChangeListener(scl);
        }

        // Applies the saved setting to the sample once on start.
        refresh();
    }

    void onChangeCustomSize(int fontSize) {
        boolean shouldRefresh = false;
        if (!mSettings.textSizeIsCustom) {
            shouldRefresh = true;
            // mSettings is updated before the radio buttons are checked, so the radio group
            // listener sees no change and does not refresh a second time.
            mSettings.setTextSizeIsCustom(true);
            oCustomRB.setChecked(true);
            oSystemDefaultRB.setChecked(false);
        }

        CustomFontSizeType customFontSizeType = CustomFontSizeType.fromInt(fontSize);
        if (customFontSizeType != mSettings.textSizeCustomType) {
            shouldRefresh = true;
            mSettings.setTextSizeCustomType(customFontSizeType);
        }

        // One refresh covers both a mode switch and a new size.
        if (shouldRefresh) {
            refresh();
        }
    }

    void refresh() {
        mSettings.setFontSize(oSampleTV);

        // scroll to the top
        oSampleTV.scrollTo(0,0);
    }

    //MARK: Click
    public void cancelButtonClicked(View v) {
        finish();
    }
}
