// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): a plain stand-in of the
// payment service. No Adyen service is reachable, so every payment setup and session answers
// failure through the handler's onError.
package com.adyen.checkout.core;

import android.app.Activity;

import com.adyen.checkout.core.handler.PaymentSetupParametersHandler;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

public final class PaymentController {
    static final String UNAVAILABLE = "Adyen checkout is not available in this build";

    private PaymentController() {
    }

    public static void startPayment(Activity activity, PaymentSetupParametersHandler handler) {
        handler.onError(new CheckoutException(UNAVAILABLE));
    }

    public static void handlePaymentSessionResponse(Activity activity, String paymentSession, StartPaymentParametersHandler handler) {
        handler.onError(new CheckoutException(UNAVAILABLE));
    }
}
