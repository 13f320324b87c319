// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.handler, not served).
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentSetupParameters;

public interface PaymentSetupParametersHandler {
    void onRequestPaymentSession(PaymentSetupParameters paymentSetupParameters);

    void onError(CheckoutException exception);
}
