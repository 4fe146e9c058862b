/*
 * Shows a dialog with a title, a message and one or two buttons, and runs a CompletionHandler
 * after the chosen button dismisses it. The two factories fill plain fields that aren't written to
 * the saved state. When the system recreates the fragment, onCreateView marks it restored and
 * onResume dismisses it, rather than showing a dialog with no text or handlers. The button count
 * picks the layout, and initUI fills or hides views depending on which fields are set.
 */
package com.melbevel.hebrew;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.melbevel.hebrew.data.CompletionHandler;

public class GeneralDialogFragment extends AppCompatDialogFragment {

    private LinearLayout mRootView;
    private String mTitle;
    private String mMessage;
    private String mConfirmText;
    private String mCancelText;
    /**
     * 2 selects the two-button layout; any other value, including 0 on a recreated instance,
     * selects the one-button layout.
     */
    private short mTotalButtons;
    private CompletionHandler mConfirmHandler;
    private CompletionHandler mCancelHandler;
    /**
     * Set when onCreateView receives saved state, which happens only after a system recreation.
     */
    private boolean isRestored = false;

    public static GeneralDialogFragment createConfirmDialog(String title, String message, CompletionHandler confirmHandler, CompletionHandler cancelHandler, String confirmText, String cancelText) {
        GeneralDialogFragment instance = new GeneralDialogFragment();
        instance.mConfirmHandler = confirmHandler;
        instance.mCancelHandler = cancelHandler;
        instance.mTitle = title;
        instance.mMessage = message;
        instance.mConfirmText = confirmText;
        instance.mCancelText = cancelText;
        instance.mTotalButtons = 2;

        return instance;
    }

    /**
     * Leaves the cancel handler and cancel text unset; with mTotalButtons at 1, initUI never
     * touches a cancel button.
     */
    public static GeneralDialogFragment createMessageDialog(String title, String message, CompletionHandler confirmHandler, String confirmText) {
        GeneralDialogFragment instance = new GeneralDialogFragment();
        instance.mConfirmHandler = confirmHandler;
        instance.mTitle = title;
        instance.mMessage = message;
        instance.mConfirmText = confirmText;
        instance.mTotalButtons = 1;

        return instance;
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        int layoutId = (mTotalButtons == 2) ? R.layout.general_dialog_2_fragment : R.layout.general_dialog_1_fragment;
        mRootView = (LinearLayout)inflater.inflate(layoutId, container, false);

        if (savedInstanceState != null){
            isRestored = true;
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isRestored){
            //don't show anything
            this.dismiss();
        }
    }

    // onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init
        initUI();
    }

    // Init UI
    private void initUI(){
        // Title
        TextView titleTV = Util.findViewByID(mRootView, R.id.titleTV);
        // Only a null title hides the view; an empty title is still set as text.
        if (mTitle == null) {
            titleTV.setVisibility(View.GONE);
        }
        else{
            titleTV.setText(Util.makeSentence(mTitle, false));
        }

        // Msg
        TextView messageTV = Util.findViewByID(mRootView, R.id.messageTV);
        if (mMessage == null) {
            messageTV.setVisibility(View.GONE);
        }
        else{
            messageTV.setText(Util.makeSentence(mMessage, false));
        }

        // Confirm
        String confirmText = Util.isStringEmpty(mConfirmText) ? "Yes" : mConfirmText;
        // Confirm text that Util.isStringEmpty rejects falls back to "Yes", and cancel text below
        // falls back to "No".
        Button confirmButton = Util.findViewByID(mRootView, R.id.confirmButton);
        confirmButton.setText(Util.makeSentence(confirmText));
        confirmButton.setOnClickListener(view -> confirmButtonClicked());

        // Handle cancel for 2-button dialog
        if (mTotalButtons == 2) {
            // Cancel
            String cancelText = Util.isStringEmpty(mCancelText) ? "No" : mCancelText;
            Button cancelButton = Util.findViewByID(mRootView, R.id.cancelButton);
            cancelButton.setText(Util.makeSentence(cancelText));
            cancelButton.setOnClickListener(view -> {
                cancelButtonClicked();
            });
        }
    }

    /**
     * Dismisses first, then runs the handler 250 ms later on the main thread. The success flag is
     * always true and the error is null, so callers tell confirm from cancel only by which handler
     * runs.
     */
    private void confirmButtonClicked() {
        // Dismiss now, before block happens
        this.dismiss();

        // Async from UI
        if (mConfirmHandler != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    mConfirmHandler.handle(true, null);
            }, 250);
        }
    }

    /**
     * Same timing as confirm, and this handler also receives true.
     */
    private void cancelButtonClicked() {
        // Dismiss now, before block happens
        this.dismiss();

        // Async from UI
        if (mCancelHandler != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                mCancelHandler.handle(true, null);
            }, 250);
        }
    }
}
