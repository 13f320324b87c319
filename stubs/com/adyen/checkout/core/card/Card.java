// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core.card, not served): plain card data to encrypt.
package com.adyen.checkout.core.card;

public class Card {
    private String number;
    private int expiryMonth;
    private int expiryYear;
    private String securityCode;

    public String getNumber() { return number; }
    public int getExpiryMonth() { return expiryMonth; }
    public int getExpiryYear() { return expiryYear; }
    public String getSecurityCode() { return securityCode; }

    public static class Builder {
        private final Card card = new Card();

        public Builder setNumber(String number) {
            card.number = number;
            return this;
        }

        public Builder setExpiryDate(int month, int year) {
            card.expiryMonth = month;
            card.expiryYear = year;
            return this;
        }

        public Builder setSecurityCode(String securityCode) {
            card.securityCode = securityCode;
            return this;
        }

        public Card build() {
            return card;
        }
    }
}
