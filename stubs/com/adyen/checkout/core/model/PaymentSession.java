// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.model, not served): a payment session.
package com.adyen.checkout.core.model;

import java.util.List;

public class PaymentSession {
    private final String publicKey;
    private final List<PaymentMethod> paymentMethods;

    public PaymentSession(String publicKey, List<PaymentMethod> paymentMethods) {
        this.publicKey = publicKey;
        this.paymentMethods = paymentMethods;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
