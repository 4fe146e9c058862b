// Stands in for com.stripe:stripe-android's PaymentSheetResult (not resolvable here): how a payment ended.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {

    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable mError;

        public Failed(Throwable error) {
            mError = error;
        }

        public Throwable getError() {
            return mError;
        }
    }
}
