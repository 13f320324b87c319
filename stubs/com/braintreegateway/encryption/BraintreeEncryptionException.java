// Stand-in for Braintree client-side encryption's exception (com.braintreegateway.encryption, not served).
package com.braintreegateway.encryption;

public class BraintreeEncryptionException extends Exception {
    public BraintreeEncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
