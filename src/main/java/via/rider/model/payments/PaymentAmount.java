/*
 * Immutable value: price, currency, whether the price is final and whether the Google payment
 * option applies.
 */
package via.rider.model.payments;

/**
 * An amount to pay, in cents, with its currency.
 */
public class PaymentAmount {
    /**
     * An int of cents, so 1250 means 12.50 in the currency.
     */
    private final int price;
    private final String currency;
    private final boolean priceFinal;
    private final boolean googlePaymentOption;

    public PaymentAmount(int price, String currency, boolean priceFinal, boolean googlePaymentOption) {
        this.price = price;
        this.currency = currency;
        this.priceFinal = priceFinal;
        this.googlePaymentOption = googlePaymentOption;
    }

    public int getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPriceFinal() {
        return priceFinal;
    }

    /**
     * Named with get rather than is, unlike isPriceFinal; callers use this name.
     */
    public boolean getGooglePaymentOption() {
        return googlePaymentOption;
    }
}
