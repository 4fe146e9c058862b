// Stands in for com.stripe:stripe-android's PaymentConfiguration (not resolvable here). The billing stand-in
// (PaymentSheet) talks to no payment service, so the publishable key is not used.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
    public static void init(Context context, String publishableKey) {
    }
}
