// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.model, not served): details of a payment.
package com.adyen.checkout.core.model;

public abstract class PaymentMethodDetails {
}
