// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): payment setup parameters.
package com.adyen.checkout.core;

public class PaymentSetupParameters {
    private final String sdkToken;

    public PaymentSetupParameters(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getSdkToken() {
        return sdkToken;
    }
}
