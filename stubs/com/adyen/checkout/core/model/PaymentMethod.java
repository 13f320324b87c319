// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.model, not served): a payment method.
package com.adyen.checkout.core.model;

public class PaymentMethod {
    private final String type;
    private final PaymentMethod group;

    public PaymentMethod(String type, PaymentMethod group) {
        this.type = type;
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public PaymentMethod getGroup() {
        return group;
    }
}
