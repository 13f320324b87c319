// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.model, not served): encrypted card fields
// for a payment.
package com.adyen.checkout.core.model;

public class CardDetails extends PaymentMethodDetails {
    String encryptedCardNumber;
    String encryptedSecurityCode;
    String encryptedExpiryMonth;
    String encryptedExpiryYear;

    public static class Builder {
        private final CardDetails details = new CardDetails();

        public Builder setEncryptedCardNumber(String value) {
            details.encryptedCardNumber = value;
            return this;
        }

        public Builder setEncryptedSecurityCode(String value) {
            details.encryptedSecurityCode = value;
            return this;
        }

        public Builder setEncryptedExpiryMonth(String value) {
            details.encryptedExpiryMonth = value;
            return this;
        }

        public Builder setEncryptedExpiryYear(String value) {
            details.encryptedExpiryYear = value;
            return this;
        }

        public CardDetails build() {
            return details;
        }
    }
}
