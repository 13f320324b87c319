// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): receives checkout errors.
package com.adyen.checkout.core;

public interface ErrorHandler {
    void onError(CheckoutException exception);
}
