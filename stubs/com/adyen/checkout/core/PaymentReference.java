// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): a payment session reference.
package com.adyen.checkout.core;

import android.app.Activity;

public class PaymentReference {
    private final PaymentHandler handler = new PaymentHandler();

    public PaymentHandler getPaymentHandler(Activity activity) {
        return handler;
    }
}
