// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): a payment result.
package com.adyen.checkout.core;

public class PaymentResult {
    private final String payload;

    public PaymentResult(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
