/*
 * Shows one stored donation: its amount, its period or paid date, a thank-you text, and for an
 * active subscription a link to the cancel screen. onCreate resolves the pid from the intent or
 * saved state and loads the MyDonation from Realm. It then binds the views in initOutlets and
 * fills them in updateUI. The cancel link starts MyDonationCancelActivity through
 * mCancelDonationLauncher. A RESULT_OK from that screen calls didCancelMonthlyDonation, which
 * shows a toast and rebuilds the cancel text. A separate button opens MyDonationReceiptActivity
 * for the same pid.
 */
package com.melbevel.hebrew.main.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.model.MyDonation;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MyDonationDetailActivity extends BaseActivity {

    private ActivityResultLauncher<Intent> mCancelDonationLauncher;
    private MyDonation myDonation;
    private Integer myDonationId;
    DateTimeFormatter periodDateFormatter;

    private TextView amountTV;
    private TextView periodTV;
    private TextView periodTitleTV;
    private TextView thankYouTV;
    private TextView cancelTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation_detail);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("myDonationId"))
                myDonationId = intent.getIntExtra("myDonationId", -1);
            else {
                finish();
            }
        } else {
            myDonationId = savedInstanceState.getInt("myDonationId", -1);
        }



        if (myDonationId == -1) {
            finish();
        }

        myDonation = mDb.mRealm.where(MyDonation.class).equalTo("pid", myDonationId).findFirst();
        // Returns here because initOutlets, updateUI and the launcher setup below would all read
        // from myDonation.
        if (myDonation == null) {
            finish();
            return;
        }

        // The pattern gives an abbreviated month name, the day without padding and a four-digit
        // year.
        periodDateFormatter = DateTimeFormat.forPattern("MMM d, yyyy");

        initOutlets();
        updateUI();

        // The Activity Result API needs the launcher registered during creation, before the
        // activity starts. Only RESULT_OK, which the cancel screen sets after a successful server
        // cancel, triggers the refresh.
        mCancelDonationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                didCancelMonthlyDonation();
            }
        });
    }

    void updateUI() {
        // amountCent holds cents, and Util.formatAmountCent turns it into display text.
        amountTV.setText(Util.formatAmountCent(myDonation.amountCent.intValue()));
        periodTV.setText(myDonation.periodText(periodDateFormatter));
        // There are three cases. An active subscription shows the cancel text, an ended
        // subscription hides it, and a one-time donation shows the paid-date title and hides it.
        if (myDonation.is_subscription) {
            periodTitleTV.setText(getString(R.string.period).toUpperCase());
            thankYouTV.setText(R.string.myDonationDetailThankYouMonthly);
            if (myDonation.isSubscriptionActive()) {
                updateCancelTV();
            } else {
                cancelTV.setVisibility(View.GONE);
            }
        } else {
            periodTitleTV.setText(getString(R.string.datePaid).toUpperCase());
            thankYouTV.setText(R.string.myDonationDetailThankYouOnce);
            cancelTV.setVisibility(View.GONE);
        }
    }

    void updateCancelTV() {
        // Once the cancel screen has set subs_cancelled, this row becomes plain text with no link.
        if (myDonation.subs_cancelled) {
            String cancelText = getString(R.string.thisDonationHasBeenCanceled);
            cancelTV.setText(cancelText);
        } else {
            String fullText = getString(R.string.myDonationDetailCancelLabelText);
            SpannableString ss = new SpannableString(fullText);
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    cancelDonationTextClicked();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };
            // Only the sub-text inside the label is made clickable. If a translation lacks that
            // sub-text, indexOf returns -1 and the whole label becomes the link, so the cancel
            // screen stays reachable.
            String subText = getString(R.string.myDonationDetailCancelLabelHereText);
            int startPosition = fullText.indexOf(subText);
            int endPosition;
            if (startPosition >= 0) {
                endPosition = startPosition + subText.length();
            } else {
                startPosition = 0;
                endPosition = fullText.length();
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
            // edges.
            ss.setSpan(cs, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cancelTV.setText(ss);
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
            cancelTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void cancelDonationTextClicked() {
        Intent intent = new Intent(this, MyDonationCancelActivity.class);
        intent.putExtra("myDonationId", myDonation.pid);
        mCancelDonationLauncher.launch(intent);
    }

    void didCancelMonthlyDonation() {
        final String toastText = getString(R.string.thisDonationHasBeenCanceled);
        mThemeUtil.showProminentToast(toastText, this, false);
        // Relies on myDonation already reflecting subs_cancelled from the cancel screen's
        // committed transaction, so the label switches to the canceled text.
        updateCancelTV();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (myDonationId != null) {
            outState.putInt("myDonationId", myDonationId);
        }

        super.onSaveInstanceState(outState);
    }

    void initOutlets() {
        amountTV = mFindViewById(R.id.amountTV);
        periodTV = mFindViewById(R.id.periodTV);
        periodTitleTV = mFindViewById(R.id.periodTitleTV);
        thankYouTV = mFindViewById(R.id.thankYouTV);
        cancelTV = mFindViewById(R.id.cancelTV);
    }

    public void cancelButtonClicked(View v) {
        finish();
    }

    public void viewReceiptButtonClicked(View v) {
        Intent intent = new Intent(this, MyDonationReceiptActivity.class);
        intent.putExtra("myDonationId", myDonation.pid);
        startActivity(intent);
    }
}
