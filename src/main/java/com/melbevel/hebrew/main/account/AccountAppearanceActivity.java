/*
 * Settings screen for choosing a light, dark or system-default theme. The radio buttons are
 * checked from the stored option before the listener is attached. A change saves the new option,
 * reloads the theme mode, and restarts the app's screens at `MainTabBarActivity` only when the
 * effective dark mode actually flipped.
 */
package com.melbevel.hebrew.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.data.types.DarkThemeOption;
import com.melbevel.hebrew.main.MainTabBarActivity;

public class AccountAppearanceActivity extends BaseActivity {

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_appearance);

        initOutlets();
    }

    void initOutlets() {
        {
            TextView textView = mFindViewById(R.id.subjectTV);
            textView.setText(R.string.appearance);
        }

        DarkThemeOption option = mSettings.getDarkThemeOption();
        RadioButton lightRB = mFindViewById(R.id.radioButtonAppearanceLight);
        RadioButton darkRB = mFindViewById(R.id.radioButtonAppearanceDark);
        RadioButton systemRB = mFindViewById(R.id.radioButtonAppearanceSystemDefault);
        lightRB.setChecked(option == DarkThemeOption.LIGHT);
        darkRB.setChecked(option == DarkThemeOption.DARK);
        systemRB.setChecked(option == DarkThemeOption.SYSTEM);

        RadioGroup RG = mFindViewById(R.id.radioGroupAppearance);
        // The listener is attached after the `setChecked` calls above, so checking the buttons at
        // start-up does not call `optionChanged`.
        RG.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioButtonAppearanceLight) {
                optionChanged(DarkThemeOption.LIGHT);
            } else if (checkedId == R.id.radioButtonAppearanceDark) {
                optionChanged(DarkThemeOption.DARK);
            } else if (checkedId == R.id.radioButtonAppearanceSystemDefault) {
                optionChanged(DarkThemeOption.SYSTEM);
            }
        });
    }

    //MARK: Methods
    void optionChanged(DarkThemeOption option) {
        // Re-selecting the option that is already stored does nothing.
        if (option == mSettings.getDarkThemeOption()) return;

        mSettings.setDarkThemOption(option);

        boolean wasDarkMode = mThemeUtil.isDarkMode;
        mThemeUtil.reloadMode();
        // Example: going from `SYSTEM` to `DARK` while the system is already dark leaves
        // `isDarkMode` true, so only the stored setting changes and nothing restarts.
        if (wasDarkMode == mThemeUtil.isDarkMode) return;

        // the theme is set when a screen is created: start the app's screens again
        Intent intent = new Intent(this, MainTabBarActivity.class);
        // `NEW_TASK` together with `CLEAR_TASK` finishes every activity in the task, this one
        // included, and starts `MainTabBarActivity` as the new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    //MARK: Click
    public void cancelButtonClicked(View v) {
        finish();
    }
}
