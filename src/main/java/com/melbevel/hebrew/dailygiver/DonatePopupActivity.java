/*
 * Shows a donation popup where the user picks one of several configured monthly amounts, or types
 * another, and then pays through a Stripe PaymentSheet. setupFixedAmounts parses the amounts from
 * layout settings and sets selectedIndex before the adapter is built, so the middle button starts
 * selected. A selectedIndex of -1 means the typed amount is used instead. Each selection change or
 * edit runs updateDonateButton, which enables the button only for amounts of at least 2. Donating
 * asks the web API to prepare a payment, decrypts the returned values and presents the sheet; its
 * result either shows an error or records the subscription and finishes with RESULT_OK.
 */
package com.melbevel.hebrew.dailygiver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.MyApplication;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.MyRecyclerView;
import com.melbevel.hebrew.data.model.User;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class DonatePopupActivity extends BaseActivity implements DonatePopupButtonAdapter.AdapterListener {

    private Float[] mAmounts;
    protected DonatePopupButtonAdapter mAdapter;
    private PaymentSheet mPaymentSheet;
    protected MyRecyclerView oRecyclerView;

    /**
     * Index into mFixedAmounts of the chosen button, or -1 when the amount typed into
     * mOtherAmountET is used.
     */
    private int selectedIndex;

    private Button mDonateButton;
    private EditText mOtherAmountET;
    private Button mOtherAmountButton;
    private LinearLayout mOtherAmountLL;

    private ImageButton cancelButton;
    private String mDonationPaymentId;

    private ArrayList<Float> mFixedAmounts;

    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_popup);

        // Called with false when the popup opens, and with true from cancelButtonClicked and
        // myOnBackPressed when it is closed.
        mDb.startDonatePopupTimer(false);

        // Order matters: initOutlets finds the views that later steps touch, and setupFixedAmounts
        // fills mFixedAmounts and selectedIndex, which setupAmountButtons hands to the adapter and
        // updateDonateButton reads.
        initOutlets();
        setupFixedAmounts();
        setupAmountButtons();
        updateDonateButton();

        // configure stripe
        PaymentConfiguration.init(
            getApplicationContext(),
            Config.StripePublishableKey
        );
        // PaymentSheet registers for an activity result, so it is built during onCreate; every
        // sheet outcome arrives in onPaymentSheetResult.
        mPaymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
    }

    void initOutlets(){
        oRecyclerView = Util.findViewByID(this, R.id.buttonsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        oRecyclerView.setLayoutManager(layoutManager);

        String title = mDb.layoutSettings.stringForKey("LS_DONATION_POPUP_TITLE", "");
        String detail = mDb.layoutSettings.stringForKey("LS_DONATION_POPUP_DETAIL2", getString(R.string.donationPopupDetail));
        User currentUser = mDb.getCurrentUser();
        // The "[User Name]" placeholder becomes the current user's name, or is removed when there
        // is no user.
        detail = detail.replace("[User Name]", currentUser != null ? currentUser.name : "");

        TextView titleTV = mFindViewById(R.id.theTitleTV);
        TextView detailTV = mFindViewById(R.id.theDetailTV);
        detailTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Raw newlines are turned into <br> before HTML rendering. Replacing "\r\n" first keeps
        // "a\r\nb" as "a<br>b" rather than producing two breaks.
        detailTV.setText(Util.fromHtml(detail.replace("\r\n", "<br>").replace("\n", "<br>")));
        mSettings.setFontSize(detailTV, 17);

        titleTV.setText(title);

        // The setting is in seconds; the default 5.0 gives 5000 ms, and 2.5 would give 2500 ms.
        long delay = (long) (mDb.layoutSettings.numberFloatForKey("LS_DONATION_POPUP_CLOSE_BUTTON_DUR", 5.0f ) * 1000L);
        cancelButton = mFindViewById(R.id.cancel_button);
        // It starts invisible and fully transparent so showCloseButton can fade it in from 0;
        // myOnBackPressed also checks for INVISIBLE.
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setAlpha(0);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DonatePopupActivity.this.showCloseButton();
            }
        }, delay);

        mDonateButton = mFindViewById(R.id.donateButton);
        mOtherAmountET = mFindViewById(R.id.otherAmountET);
        mOtherAmountET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                updateDonateButton();
            }
        });
        mOtherAmountET.setOnFocusChangeListener( (View v, boolean hasFocus ) -> { onOtherAmountFocus(hasFocus); } );
        mOtherAmountButton = mFindViewById(R.id.otherAmountButton);

        mOtherAmountLL = mFindViewById(R.id.otherAmountLL);
        mOtherAmountLL.setSelected(true);

        mScrollView = mFindViewById(R.id.scrollView);
        // Touching the scroll area hides the keyboard and drops focus from the amount field.
        // Returning false lets the ScrollView still handle the touch for scrolling.
        mScrollView.setOnTouchListener( (View v, MotionEvent event) ->
        {
            if( isKeyboardShown() ){
                Util.dismissKeyboard(this);
                mOtherAmountET.clearFocus();

            }
            return false;
        });
    }

    void onOtherAmountFocus(boolean hasFocus){
        // The keyboard is dismissed only when the field loses focus while the keyboard is showing.
        if( !hasFocus && isKeyboardShown() ){
            Util.dismissKeyboard(this, mOtherAmountET);
        }
    }

    void showCloseButton(){

        // Fades in over 1000 ms. Visibility switches to VISIBLE only when the animation starts, so
        // until then back presses still move the task to the background.
        cancelButton.animate().alpha(1).setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //Doing nothing
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                } );
    }

    void setupAmountButtons(){
        int spacing = (int) Util.convertDpToPixel(10,this);
        mAdapter = new DonatePopupButtonAdapter(spacing, selectedIndex, this );
        oRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void donatePopupButtonAdapter_didClickedButton(int index, Float amount){
        // Only the index is used; the amount is read again from mFixedAmounts when donating.
        changeSelectedAmount(index);
    }

    void changeSelectedAmount(int idx){
        selectedIndex = idx;
        // The adapter restyles the selection, then the other-amount row and the donate button are
        // refreshed.
        mAdapter.updateSelected(selectedIndex);
        updateOtherAmountButton();
        updateDonateButton();
    }

    void updateOtherAmountButton(){
        // With -1 the input row is shown and the keyboard opened. Otherwise the row is hidden and
        // the "other amount" button is shown again, but only if the row was visible.
        if( selectedIndex == -1 ){
            mOtherAmountLL.setVisibility(View.VISIBLE);
            mOtherAmountButton.setVisibility(View.GONE);
            Util.openSoftKeyboard(this, mOtherAmountET);
        }
        else{
            Util.dismissKeyboard( this, mOtherAmountET);

            if( mOtherAmountLL.getVisibility() == View.VISIBLE ) {
                mOtherAmountLL.setVisibility(View.GONE);
                mOtherAmountButton.setVisibility(View.VISIBLE);
            }
        }
    }

    void doDonateWithAmount(Float amount){

        // The payment is prepared in live mode only when Config.isStripeTesting is 0.
        boolean isLive = Config.isStripeTesting == 0;
        if( isKeyboardShown() ){
            Util.dismissKeyboard(this, mOtherAmountET );
        }

        showLoadingSpinner();
        DonatePopupActivity popupActivity = this;
        mWebAPI.prepareDailyGivers(this, isLive, amount, (boolean success, JSONObject json, int statusCode) ->
        {

            // The spinner is hidden as soon as the response arrives, whether it succeeded or not.
            hideLoadingSpinner();

            // When the app is not visible the response is dropped, so no toast and no sheet
            // appear.
            if (MyApplication.isActivityVisible() == true) {
                if (success == false) {
                    // On failure the response's "message" field is shown as the error.
                    String errorMessage = JSONUtil.getString(json, "message" );
                    popupActivity.mThemeUtil.showProminentToast(errorMessage, popupActivity, true);
                } else {
                    // payment intent
                    String encryptedCs = JSONUtil.getString(json, "cs");
                    // The "cs", "ek" and "ci" fields are each decrypted through mWebAPI and passed
                    // on as client secret, ephemeral key and customer id.
                    String paymentIntentClientSecret = mWebAPI.decryptStringForWeb(encryptedCs);

                    // ephemeral key
                    String encryptedEk = JSONUtil.getString(json, "ek");
                    String customerEphemeralKeySecret = mWebAPI.decryptStringForWeb(encryptedEk);

                    // customer id
                    String encryptedCi = JSONUtil.getString(json, "ci");
                    String customerId = mWebAPI.decryptStringForWeb(encryptedCi);
                    mDonationPaymentId = JSONUtil.getString(json, "si");

                    // The sheet is skipped if the popup is already finishing. runOnUiThread makes
                    // sure it is presented on the main thread.
                    if( popupActivity.isFinishing() == false ) {
                        popupActivity.runOnUiThread(() -> {
                            presentPaymentSheet(paymentIntentClientSecret, customerEphemeralKeySecret, customerId);
                        } );
                    }

                }
            }
        });
    }

    private void presentPaymentSheet(String paymentIntentClientSecret, String customerEphemeralKeySecret, String customerId) {

        // The configuration carries a display name and the customer id together with its ephemeral
        // key.
        PaymentSheet.Configuration configuration = new PaymentSheet.Configuration("InstaRabbi", new PaymentSheet.CustomerConfiguration(customerId, customerEphemeralKeySecret));
        mPaymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration);
    }

    public void cancelButtonClicked(View v ) {
        mDb.startDonatePopupTimer(true);
        // Closes without setting a result, unlike a completed payment.
        finish();
    }

    private void onPaymentSheetResult(
            final PaymentSheetResult paymentSheetResult
    ) {

        DonatePopupActivity popupActivity = this;
        // On failure the error's localized message is shown; if reading it throws, the "Unknown
        // Error" text stays. Results that are neither Failed nor Completed fall through both
        // checks and leave the popup open.
        if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            String errorMessage = "Error:  Unknown Error";
            try {
                errorMessage = "Error: " + ((PaymentSheetResult.Failed) paymentSheetResult).getError().getLocalizedMessage();
            }
            catch(Exception e )
            {}
            mThemeUtil.showProminentToast(errorMessage, this, true);
        }
        if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            // A completed payment is recorded first, then the thank-you text is shown, and only
            // from the toast's callback is RESULT_OK set and the popup finished.
            mDb.justSubscribed();

            String message = mDb.layoutSettings.stringForKey("LS_DONATION_THANK_YOU_TEXT", getString(R.string.thankYouForYourSupport));
            mThemeUtil.showProminentToast( message, this, false, null, (whatever, json )->
            {
                popupActivity.setResult(Activity.RESULT_OK);
                popupActivity.finish();
            });
        }

    }

    @Override
    public void myOnBackPressed(){
        // While the close button is still hidden, back sends the whole task to the background
        // instead of closing the popup.
        if( cancelButton.getVisibility() == View.INVISIBLE ) {
            moveTaskToBack(true);
            return;
        }
        mDb.startDonatePopupTimer(true);
        finish();
    }

    void setupFixedAmounts(){
        mFixedAmounts = new ArrayList<>();

        // Entries that fail to parse or are not positive are skipped, so "10,abc,-5,20" gives [10,
        // 20].
        String fixedAmountsStr = mDb.layoutSettings.stringForKey("LS_DONATION_POPUP_FIXED_AMOUNTS", "50.0,100.0,200.0");
        String[] split = fixedAmountsStr.split(",");
        for(String amountStr : split ){
            try{
                float a = Float.parseFloat(amountStr);
                if( a > 0 ){
                    mFixedAmounts.add(a);
                }
            }
            catch (Exception e){

            }
        }

        // If no entry is valid, the defaults 50, 100 and 200 are used.
        if( mFixedAmounts.isEmpty() ){
            mFixedAmounts.add( (float) 50 );
            mFixedAmounts.add( (float) 100 );
            mFixedAmounts.add( (float) 200 );
        }

        // round middle amount a bit higher if even
        int middle = (int) Math.floor( mFixedAmounts.size() / 2.0f );
        // With 3 amounts floor(1.5) is 1, the second button; with 4 it is 2, the upper of the two
        // middle buttons.
        selectedIndex = middle;
    }

    @Override
    public ArrayList<Float> getMonthlyAmounts(){
        // Returns the list itself; the adapter reads it for both the item count and the values.
        return mFixedAmounts;
    }


    public void otherAmountButtonClicked(View v ){
        // Already in typed-amount mode, so nothing changes and the keyboard is not reopened.
        if( selectedIndex == -1  ){
            return;
        }
        changeSelectedAmount(-1);
    }

    public void donateButtonClicked(View v ){

        // The amount is found the same way as in updateDonateButton; empty or unparseable text
        // leaves 0.
        Float amount = 0.0f;
        if( selectedIndex == -1 ){
            try {
                amount = Float.parseFloat(mOtherAmountET.getText().toString());
            }
            catch(NumberFormatException e){

            }
        }
        else {
            ArrayList<Float> amounts = mFixedAmounts;
            if( amounts != null && selectedIndex < amounts.size()) {
                amount = amounts.get(selectedIndex);
            }
        }

        // Amounts below 2 do nothing, matching the threshold at which updateDonateButton disables
        // the button.
        if( amount >= 2.0F ) {
            doDonateWithAmount(amount);
        }
    }

    public void updateDonateButton(){

        boolean isActive = true;
        String cntStr = getString( R.string.donate );
        Float amount = 0.0f;
        if( selectedIndex == -1 ){
            try {
                amount = Float.parseFloat(mOtherAmountET.getText().toString());
            }
            catch(NumberFormatException e){

            }
        }
        else {
            ArrayList<Float> amounts = mFixedAmounts;
            if( amounts != null && selectedIndex < amounts.size()) {
                amount = amounts.get(selectedIndex);
            }
        }

        // For example, a typed "1.5" disables the button and keeps the plain donate label, while
        // "25" puts the amount, formatted by printMoney, into the per-month label.
        if( amount < 2.0F ) {
            isActive = false;
        }
        else{
            String donateText = getString( R.string.donateTextButtonPerMonth);
            String amountStr = "₪";
            amountStr = Util.printMoney(amountStr, amount);
            String amountAndCurrencyStr = amountStr;
            cntStr = String.format( donateText, amountAndCurrencyStr );
        }

        mDonateButton.setEnabled(isActive);

        mDonateButton.setText(cntStr);

    }

}
