/*
 * Donation screen: the user picks one of up to three fixed shekel amounts taken from layout
 * settings, or types another amount, chooses monthly or one-time, and pays through a Stripe
 * `PaymentSheet`. `selectedIndex` is the shared state, and `changeSelectedAmount` updates it and
 * then redraws the amount row and the donate button. Donating fetches payment data from the
 * server, decrypts it and presents the sheet. A completed payment is recorded locally and reported
 * to the server, and the screen then finishes with `RESULT_OK`. Amounts below 2 keep the donate
 * button disabled.
 */
package com.melbevel.hebrew.main.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.model.User;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class AccountDonateActivity extends BaseActivity {
    private PaymentSheet mPaymentSheet;
    /**
     * After `setupFixedAmounts` this holds between one and `oAmountButtons.length` positive
     * amounts.
     */
    private ArrayList<Float> mFixedAmounts;
    private int selectedIndex; // -1: other amount
    /**
     * Donations default to monthly, and `initOutlets` checks the monthly radio button from this
     * flag.
     */
    private boolean mIsMonthly = true;

    private Button[] oAmountButtons;
    private LinearLayout oOtherAmountLL;
    private LinearLayout oOtherAmountChosenLL;
    private TextView oOtherAmountNotChosenTV;
    private EditText oOtherAmountET;
    private TextView oUsdPerMoTV;
    private LinearLayout oDonateButton;
    private TextView oDonateButtonTitle;

    //MARK: Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_donate);

        initOutlets();
        // `setupFixedAmounts` needs `oAmountButtons` to cap the count, and both update calls read
        // the `selectedIndex` it sets.
        setupFixedAmounts();
        updateAmountButtons();
        updateDonateButton();

        // configure stripe
        PaymentConfiguration.init(
            getApplicationContext(),
            Config.StripePublishableKey
        );
        // Payment results come back to `onPaymentSheetResult`.
        mPaymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
    }

    void initOutlets() {
        oAmountButtons = new Button[]{
                mFindViewById(R.id.amount1Button),
                mFindViewById(R.id.amount2Button),
                mFindViewById(R.id.amount3Button)
        };
        oOtherAmountLL = mFindViewById(R.id.otherAmountLL);
        oOtherAmountChosenLL = mFindViewById(R.id.otherAmountChosenLL);
        oOtherAmountNotChosenTV = mFindViewById(R.id.otherAmountNotChosenTV);
        oOtherAmountET = mFindViewById(R.id.otherAmountET);
        oUsdPerMoTV = mFindViewById(R.id.usdPerMoTV);
        oDonateButton = mFindViewById(R.id.donateButton);
        oDonateButtonTitle = mFindViewById(R.id.donateButtonTitle);

        oOtherAmountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { updateDonateButton(); }
        });

        RadioButton monthlyRB = mFindViewById(R.id.recurringMonthly);
        monthlyRB.setChecked(mIsMonthly);
        SegmentedGroup recurringSG = mFindViewById(R.id.recurringSG);
        recurringSG.setOnCheckedChangeListener((group, checkedId) -> {
            mIsMonthly = (checkedId == R.id.recurringMonthly);
            updateDonateButton();
        });
    }

    void setupFixedAmounts() {
        mFixedAmounts = new ArrayList<>();

        // Example: "30,abc,-5,100,250,400" keeps 30, 100 and 250. "abc" fails to parse, -5 is not
        // positive, and 400 exceeds the three-button cap.
        String fixedAmountsStr = mDb.layoutSettings.stringForKey("LS_DONATION_POPUP_FIXED_AMOUNTS", "50.0,100.0,200.0");
        for (String amountStr : fixedAmountsStr.split(",")) {
            try {
                float a = Float.parseFloat(amountStr);
                if (a > 0 && mFixedAmounts.size() < oAmountButtons.length) {
                    mFixedAmounts.add(a);
                }
            } catch (Exception e) {
            }
        }

        // If no entry is usable, the amounts fall back to 50, 100 and 200.
        if (mFixedAmounts.isEmpty()) {
            mFixedAmounts.add((float) 50);
            mFixedAmounts.add((float) 100);
            mFixedAmounts.add((float) 200);
        }

        // The middle amount is preselected: index 1 for three or two amounts, and index 0 for one.
        selectedIndex = mFixedAmounts.size() / 2;
    }

    //MARK: Methods
    void updateAmountButtons() {
        for (int i = 0; i < oAmountButtons.length; i++) {
            Button button = oAmountButtons[i];
            if (i < mFixedAmounts.size()) {
                button.setVisibility(View.VISIBLE);
                button.setText(Util.printMoney("₪", mFixedAmounts.get(i)));
                button.setSelected(i == selectedIndex);
            } else {
                // Buttons beyond the list are hidden, so fewer than three amounts still lay out.
                button.setVisibility(View.GONE);
            }
        }

        boolean isOther = selectedIndex == -1;
        oOtherAmountLL.setSelected(isOther);
        oOtherAmountNotChosenTV.setVisibility(isOther ? View.GONE : View.VISIBLE);
        oOtherAmountChosenLL.setVisibility(isOther ? View.VISIBLE : View.GONE);
        if (isOther) {
            Util.openSoftKeyboard(this, oOtherAmountET);
        } else {
            Util.dismissKeyboard(this, oOtherAmountET);
        }
    }

    void changeSelectedAmount(int idx) {
        selectedIndex = idx;
        updateAmountButtons();
        updateDonateButton();
    }

    Float getSelectedAmount() {
        // Unparseable other text, such as an empty field, yields 0, which keeps donating disabled.
        Float amount = 0.0f;
        if (selectedIndex == -1) {
            try {
                amount = Float.parseFloat(oOtherAmountET.getText().toString());
            } catch (NumberFormatException e) {
            }
        } else if (selectedIndex < mFixedAmounts.size()) {
            amount = mFixedAmounts.get(selectedIndex);
        }
        return amount;
    }

    void updateDonateButton() {
        oUsdPerMoTV.setText(mIsMonthly ? R.string.shekelPerMonth : R.string.shekel);

        Float amount = getSelectedAmount();
        // Example: typing 1.5 disables the button and leaves its title as the plain donate string.
        boolean isActive = amount >= 2.0F;
        String text = getString(R.string.donate);
        if (isActive) {
            String format = getString(mIsMonthly ? R.string.donateTextButtonPerMonth : R.string.donateTextButtonOnce);
            text = String.format(format, Util.printMoney("₪", amount));
        }

        oDonateButton.setEnabled(isActive);
        oDonateButtonTitle.setText(text);
    }

    void doDonateWithAmount(Float amount) {
        // A testing value of 0 means live payments.
        boolean isLive = Config.isStripeTesting == 0;
        if (isKeyboardShown()) {
            Util.dismissKeyboard(this, oOtherAmountET);
        }

        User user = mDb.getCurrentUser();
        // Only the first space-separated word of the user's name is sent.
        String firstName = user.name.split(" ")[0];
        // The amount is converted to whole cents, for example 25.5 becomes 2550.
        int rateCent = Math.round(amount * 100);

        showLoadingSpinner();
        AccountDonateActivity activity = this;
        mWebAPI.createDonationPaymentIntentForPaymentSheet(this, isLive, mIsMonthly, firstName, user.isAnonymous(), rateCent, "InstaRabbi", (success, json, statusCode) -> {

            hideLoadingSpinner();

            if (!MyApplication.isActivityVisible()) return; /* Activity was finished? return */
            if (!success) {
                String errorMessage = JSONUtil.getString(json, "message");
                activity.mThemeUtil.showProminentToast(errorMessage, activity, true);
                return;
            }

            // payment intent
            String paymentIntentClientSecret = mWebAPI.decryptStringForWeb(JSONUtil.getString(json, "cs"));
            // ephemeral key
            String customerEphemeralKeySecret = mWebAPI.decryptStringForWeb(JSONUtil.getString(json, "ek"));
            // customer id
            String customerId = mWebAPI.decryptStringForWeb(JSONUtil.getString(json, "ci"));

            // The sheet is presented only if this activity is not already finishing.
            if (!activity.isFinishing()) {
                PaymentSheet.Configuration configuration = new PaymentSheet.Configuration("InstaRabbi", new PaymentSheet.CustomerConfiguration(customerId, customerEphemeralKeySecret));
                mPaymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
            }
        });
    }

    private void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            // This default text is shown when the failure's message cannot be read.
            String errorMessage = "Error:  Unknown Error";
            try {
                errorMessage = "Error: " + ((PaymentSheetResult.Failed) paymentSheetResult).getError().getLocalizedMessage();
            } catch (Exception e) {
            }
            mThemeUtil.showProminentToast(errorMessage, this, true);
        }
        if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            // The local record happens before the server report. The report's callback ignores
            // `success` and always finishes with `RESULT_OK`.
            mDb.justSubscribed();

            showLoadingSpinner();
            AccountDonateActivity activity = this;
            mWebAPI.justDonated(this, Config.isStripeTesting == 0, (success, json, statusCode) -> {
                activity.hideLoadingSpinner();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            });
        }
    }

    //MARK: Click
    public void amountButtonClicked(View v) {
        for (int i = 0; i < oAmountButtons.length; i++) {
            if (oAmountButtons[i] == v) {
                changeSelectedAmount(i);
                return;
            }
        }
    }

    public void otherAmountButtonClicked(View v) {
        // Tapping other again while it is already selected does nothing, so the keyboard is not
        // reopened.
        if (selectedIndex == -1) {
            return;
        }
        changeSelectedAmount(-1);
    }

    public void donateButtonClicked(View v) {
        Float amount = getSelectedAmount();
        // This is the same 2.0 minimum as in `updateDonateButton`, checked against the current
        // amount at click time.
        if (amount >= 2.0F) {
            doDonateWithAmount(amount);
        }
    }

    public void cancelButtonClicked(View v) {
        // `RESULT_CANCELED` tells the caller that no donation was made.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
