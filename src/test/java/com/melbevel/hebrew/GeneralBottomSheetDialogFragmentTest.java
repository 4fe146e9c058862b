/*
 * Checks that a bottom sheet given a lambda listener is gone after its host's state is saved and
 * rebuilt. The test shows the sheet and saves the activity state. It passes that state through a
 * Parcel and builds a fresh activity from it.
 */
package com.melbevel.hebrew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GeneralBottomSheetDialogFragmentTest {

    // A sheet given its own listener, on a screen that is no listener, with a row that has no user data:
    // the system saves it (parceled, as when the process is stopped) and restores it without that listener.
    @Test
    public void aSheetWithItsOwnListenerIsClosedWhenTheSystemRestoresIt() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup, so the theme applies when the activity is created.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ArrayList<GeneralBottomSheetRowInfo> rows = new ArrayList<>();
        GeneralBottomSheetRowInfo row = new GeneralBottomSheetRowInfo();
        row.title = "Copy";
        rows.add(row);
        GeneralBottomSheetDialogFragment.newInstance("More actions", rows, (index, userData) -> { })
                .show(host.get().getSupportFragmentManager(), "sheet");
        // Runs the pending fragment transaction, so the sheet has been added before the state is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle saved = new Bundle();
        host.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing and reading back through a Parcel keeps only what can be parceled, as a real
        // restore does.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Lets the app's parcelable classes inside the saved state be unparceled.
        restored.setClassLoader(getClass().getClassLoader());
        // Parcels are pooled, so it is returned once the bundle has been read.
        parcel.recycle();

        ActivityController<AppCompatActivity> again = Robolectric.buildActivity(AppCompatActivity.class);
        again.get().setTheme(R.style.AppTheme);
        again.setup(restored);
        shadowOf(Looper.getMainLooper()).idle();
        // No fragments at all means the sheet was not left on screen after the restore.
        assertTrue(again.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
