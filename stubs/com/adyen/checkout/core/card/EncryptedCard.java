// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.card, not served): encrypted card fields.
package com.adyen.checkout.core.card;

public class EncryptedCard {
    private final String encryptedNumber;
    private final String encryptedExpiryMonth;
    private final String encryptedExpiryYear;
    private final String encryptedSecurityCode;

    public EncryptedCard(String number, String expiryMonth, String expiryYear, String securityCode) {
        this.encryptedNumber = number;
        this.encryptedExpiryMonth = expiryMonth;
        this.encryptedExpiryYear = expiryYear;
        this.encryptedSecurityCode = securityCode;
    }

    public String getEncryptedNumber() { return encryptedNumber; }
    public String getEncryptedExpiryMonth() { return encryptedExpiryMonth; }
    public String getEncryptedExpiryYear() { return encryptedExpiryYear; }
    public String getEncryptedSecurityCode() { return encryptedSecurityCode; }
}
