// Stands in for com.stripe:stripe-android's PaymentSheetResultCallback (not resolvable here).
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
