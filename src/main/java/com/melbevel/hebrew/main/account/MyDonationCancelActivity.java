/*
 * Asks the user to confirm cancelling one stored monthly donation, then asks the server to cancel
 * it and marks the local record as cancelled. The donation's pid comes from the "myDonationId"
 * intent extra, or from the saved state after recreation, and is used to load the MyDonation
 * record from Realm. The activity closes if the id or the record is missing. Confirming the dialog
 * runs doCancelMonthlyDonation, whose success path closes the screen with RESULT_OK so the screen
 * that launched it can refresh.
 */
package com.melbevel.hebrew.main.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.model.MyDonation;

import org.joda.time.DateTime;

public class MyDonationCancelActivity extends BaseActivity {

    MyDonation myDonation;
    private Integer myDonationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation_cancel);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("myDonationId"))
                myDonationId = intent.getIntExtra("myDonationId", -1);
            else {
                finish();
            }
        } else {
            // After recreation the id comes from onSaveInstanceState; a missing key yields -1,
            // which the check below treats as absent.
            myDonationId = savedInstanceState.getInt("myDonationId", -1);
        }



        if (myDonationId == -1) {
            finish();
        }

        // The record stays Realm-managed, so the cancel below edits it in place inside a
        // transaction.
        myDonation = mDb.mRealm.where(MyDonation.class).equalTo("pid", myDonationId).findFirst();
        if (myDonation == null)
            finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (myDonationId != null) {
            outState.putInt("myDonationId", myDonationId);
        }

        super.onSaveInstanceState(outState);
    }


    public void cancelDonationButtonClicked(View v) {
        Util.presentConfirmAlert(this, getString(R.string.cancelMyMonthlyDonation), getString(R.string.areYouSure), getString(R.string.no), getString(R.string.yes), null, (dialog, which) -> doCancelMonthlyDonation());
    }

    void doCancelMonthlyDonation() {
        showLoadingSpinner();
        // Picks Stripe live or test mode for the request: true only when Config.isStripeTesting is
        // 0.
        boolean liveStripe = (Config.isStripeTesting == 0);
        mWebAPI.cancelMonthlyDonation(this, liveStripe, myDonation.pid, (success, result, status) -> {
            hideLoadingSpinner();
            // Only a failure with the app hidden is dropped silently; a success is still written
            // to the database while hidden.
            if (!MyApplication.isActivityVisible() && !success)
                return;

            if (success) {
                // Realm-managed fields can only change inside a write transaction, so both cancel
                // fields are set between begin and commit.
                mDb.beginTransaction();
                myDonation.subs_cancelled = true;
                myDonation.setSubsCancelledAt(new DateTime());
                mDb.commitTransaction();
                // RESULT_OK is what MyDonationDetailActivity's launcher waits for before showing
                // the canceled state.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // The server's "message" field is shown as an error toast, and the screen stays
                // open so the user can retry.
                String errorText = JSONUtil.getString(result, "message");
                mThemeUtil.showProminentToast(errorText, this, true);
            }
        });
    }

    public void cancelButtonClicked(View v) {
        finish();
    }
}
