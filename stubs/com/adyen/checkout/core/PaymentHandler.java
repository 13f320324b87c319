// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): a plain stand-in of the
// payment service. No session or result ever arrives; initiating a payment answers failure.
package com.adyen.checkout.core;

import android.app.Activity;

import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentMethodDetails;
import com.adyen.checkout.core.model.PaymentSession;

public class PaymentHandler {
    private final Observable<PaymentSession> sessions = new Observable<>();
    private final Observable<PaymentResult> results = new Observable<>();
    private ErrorHandler errorHandler;

    public Observable<PaymentSession> getPaymentSessionObservable() {
        return sessions;
    }

    public Observable<PaymentResult> getPaymentResultObservable() {
        return results;
    }

    public void setErrorHandler(Activity activity, ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * With no error handler set, the call does nothing; the library submits the payment.
     */
    public void initiatePayment(PaymentMethod method, PaymentMethodDetails details) {
        if (errorHandler != null) {
            errorHandler.onError(new CheckoutException(PaymentController.UNAVAILABLE));
        }
    }
}
