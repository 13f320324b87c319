// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): started payment parameters.
package com.adyen.checkout.core;

public class StartPaymentParameters {
    private final PaymentReference paymentReference;

    public StartPaymentParameters(PaymentReference paymentReference) {
        this.paymentReference = paymentReference;
    }

    public PaymentReference getPaymentReference() {
        return paymentReference;
    }
}
