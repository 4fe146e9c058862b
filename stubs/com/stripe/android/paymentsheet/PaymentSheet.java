// Stands in for com.stripe:stripe-android's PaymentSheet (not resolvable here), a billing service that cannot
// be reached from this machine: presenting it charges nothing and answers Canceled (unpaid), posted to the
// main thread, unless a test has set the answer of the next presentation with setNextResultForTest.
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public class PaymentSheet {
    private static PaymentSheetResult sNextResult;

    private final PaymentSheetResultCallback mCallback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        mCallback = callback;
    }

    // For tests: the result the next presentation answers with (used once).
    public static void setNextResultForTest(PaymentSheetResult result) {
        sNextResult = result;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        final PaymentSheetResult result = sNextResult != null ? sNextResult : new PaymentSheetResult.Canceled();
        sNextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onPaymentSheetResult(result));
    }

    // Nothing of the configuration is shown: the stand-in has no payment screen.
    public static class Configuration {
        public Configuration(String merchantDisplayName, CustomerConfiguration customer) {
        }
    }

    public static class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) {
        }
    }
}
