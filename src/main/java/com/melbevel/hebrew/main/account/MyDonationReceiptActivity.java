/*
 * Fetches a receipt URL for one donation from the server and shows that page in a WebView. A
 * bottom sheet offers to share the URL or to print or save the page as PDF. onCreate resolves the
 * pid and the Realm record, shows the spinner and calls downloadReceiptUrl. On success it passes
 * the URL to loadReceiptUrl; any failure hides the spinner and shows an error toast.
 * moreButtonClicked builds two bottom-sheet rows tagged with REQUEST_BOTTOM_SHEET_* values, and
 * generalBottomSheetDialogFragment_selectAndDismissed routes on those tags. The PDF name is built
 * from the donation's amount, type and period.
 */
package com.melbevel.hebrew.main.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.GeneralBottomSheetDialogFragment;
import com.melbevel.hebrew.GeneralBottomSheetRowInfo;
import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;
import com.melbevel.hebrew.data.Config;
import com.melbevel.hebrew.data.JSONCompletionHandler;
import com.melbevel.hebrew.data.model.MyDonation;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class MyDonationReceiptActivity extends BaseActivity implements GeneralBottomSheetDialogFragment.DialogListener {

    /**
     * Each bottom-sheet row carries one of these tags in its userData, and the selection callback
     * matches on it.
     */
    private static final int REQUEST_BOTTOM_SHEET_COPY = 0;
    private static final int REQUEST_BOTTOM_SHEET_SAVE_PDF = 1;

    private MyDonation myDonation;
    private Integer myDonationId;
    private WebView webView;
    /**
     * Stays true until the first page finishes loading, so the spinner is hidden once and later
     * page loads in the WebView leave it alone.
     */
    private boolean firstStarted;
    /**
     * Set when a print job starts and cleared on the next onResume, which runs when the system
     * print screen returns.
     */
    private boolean isSavingPDF;
    private PrintJob printJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donation_receipt);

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
        if (myDonation == null) {
            finish();
            return;
        }

        firstStarted = true;

        webView = mFindViewById(R.id.webView);
        showLoadingSpinner();

        downloadReceiptUrl(myDonationId);
    }

    void downloadReceiptUrl(Integer myDonationId) {
        final MyDonationReceiptActivity activity = this;
        boolean liveStripe = (Config.isStripeTesting == 0);
        mWebAPI.getMyDonationReceiptUrl(this, liveStripe, myDonationId, new JSONCompletionHandler() {
            @Override
            public void handle(boolean success, JSONObject result, int status) {
                if (success) {
                    String receiptUrl = JSONUtil.getString(result, "receipt_url");
                    // A successful reply with an empty receipt_url falls through to the same
                    // spinner-hide and error toast as a failed request.
                    if (!Util.isStringEmpty(receiptUrl)) {
                        loadReceiptUrl(receiptUrl);
                        return;
                    }
                }

                hideLoadingSpinner();
                mThemeUtil.showProminentToast(getString(R.string.errorGettingReceiptUrl), activity, true);
            }
        });
    }

    void loadReceiptUrl(String receiptUrl) {
        webView.loadUrl(receiptUrl);

        // onPageFinished can fire for each page load, including redirects; firstStarted limits the
        // spinner hide to the first one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (firstStarted) {
                    hideLoadingSpinner();
                    firstStarted = false;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (myDonationId != null) {
            outState.putInt("myDonationId", myDonationId);
        }

        super.onSaveInstanceState(outState);
    }

    public void cancelButtonClicked(View v) {
        finish();
    }

    public void moreButtonClicked(View v) {
        ArrayList<GeneralBottomSheetRowInfo> rows = new ArrayList<>();
        GeneralBottomSheetRowInfo rowInfo;
        rowInfo = new GeneralBottomSheetRowInfo();
        rowInfo.title = getString(R.string.copyURL);
        rowInfo.iconName = mThemeUtil.themedDrawableName("copy_icon");
        rowInfo.userData = REQUEST_BOTTOM_SHEET_COPY;
        rows.add(rowInfo);

        rowInfo = new GeneralBottomSheetRowInfo();
        rowInfo.title = getString(R.string.printOrSaveAsPDF);
        rowInfo.iconName = mThemeUtil.themedDrawableName("pdf_icon");
        rowInfo.userData = REQUEST_BOTTOM_SHEET_SAVE_PDF;
        rows.add(rowInfo);

        GeneralBottomSheetDialogFragment bottomSheet = GeneralBottomSheetDialogFragment.newInstance(getString(R.string.moreActions), rows);
        bottomSheet.show(getSupportFragmentManager(), "more_actions");
    }

    @Override
    public void generalBottomSheetDialogFragment_selectAndDismissed(int position, int userData) {
        if (userData == REQUEST_BOTTOM_SHEET_COPY) {
            copyURLClicked();
        } else if (userData == REQUEST_BOTTOM_SHEET_SAVE_PDF) {
            saveAsPDFClicked();
        }
    }

    void saveAsPDFClicked() {
        // Integer division drops the cents, so an amountCent of 2550 makes the base name end in
        // "_25".
        String baseName = "InstaRabbi_Donation_Receipt_" + String.valueOf(myDonation.amountCent.intValue() / 100);

        String variantName = baseName;
        if (myDonation.is_subscription)
            variantName += "_monthly";

        DateTimeFormatter periodDateFormatter = DateTimeFormat.forPattern("MMM d, yyyy");

        // Makes the period text fit a filename: spaces become underscores, each '-' becomes "to"
        // and commas are dropped. For example, " - " between two dates turns into "_to_".
        String fileName = variantName + "_" + myDonation.periodText(periodDateFormatter).replaceAll(" ", "_").replaceAll("-", "to").replaceAll(",", "") + ".pdf";
        // The adapter prints the WebView's current content, which is the loaded receipt page.
        PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(fileName);
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        isSavingPDF = true;
        // Default attributes leave the choice of printer or PDF to the system print dialog.
        printJob = printManager.print(fileName, printDocumentAdapter, new PrintAttributes.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (printJob != null && isSavingPDF) {
            printJob.isCompleted();
            isSavingPDF = false;
        }
    }

    void copyURLClicked() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shares the receipt_url field of the stored record rather than the URL fetched by
        // downloadReceiptUrl, through the system chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, myDonation.receipt_url);
        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.copyURL));
        startActivity(shareIntent);
    }
}
