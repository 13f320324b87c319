// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): its checkout error.
package com.adyen.checkout.core;

public class CheckoutException extends Exception {
    public CheckoutException(String message) {
        super(message);
    }
}
