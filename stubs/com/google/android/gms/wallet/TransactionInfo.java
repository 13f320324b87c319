// Stand-in for Google Play services wallet's TransactionInfo (com.google.android.gms.wallet, not
// served; Braintree's GooglePaymentRequest names it). Holds the amount the app builds; Google Pay
// itself cannot run without the real library.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    int totalPriceStatus;
    String totalPrice;
    String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TransactionInfo info = new TransactionInfo();

        public Builder setTotalPriceStatus(int status) {
            info.totalPriceStatus = status;
            return this;
        }

        public Builder setTotalPrice(String price) {
            info.totalPrice = price;
            return this;
        }

        public Builder setCurrencyCode(String code) {
            info.currencyCode = code;
            return this;
        }

        /**
         * Returns the object without checks, while the library's build rejects a missing currency
         * code.
         */
        public TransactionInfo build() {
            return info;
        }
    }
}
