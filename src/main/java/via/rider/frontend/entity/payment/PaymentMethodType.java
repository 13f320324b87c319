/*
 * Lists each kind of payment method with an Android string resource for its name, a flag for
 * whether it pays with a provider nonce, and drawable resources for a dark and a light logo. The
 * constant names double as the values exchanged with the server, so renaming one changes the wire
 * format.
 */
package via.rider.frontend.entity.payment;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * The kinds of payment method, under the names the server uses.
 * Google Pay, PayPal and Venmo pay with a nonce that the payment provider hands out.
 */
public enum PaymentMethodType {
    /**
     * Arguments are, in order, the name string, the nonce flag, the dark logo and the light logo;
     * only GOOGLE_PAY, PAYPAL and VENMO set the flag.
     */
    APPLE_PAY(R.string.payment_method_apple_pay, false, R.drawable.ic_card_apple_pay_dark, R.drawable.ic_card_apple_pay_dark),
    CASH(R.string.payment_method_cash, false, R.drawable.ic_card_cash_dark, R.drawable.ic_card_cash_light),
    CREDIT_CARD(R.string.payment_method_credit_card, false, R.drawable.ic_card_default_dark, R.drawable.ic_card_default_light),
    GOOGLE_PAY(R.string.payment_method_google_pay, true, R.drawable.ic_google_pay, R.drawable.ic_card_google_pay_light),
    OPAL_PAY(R.string.payment_method_opal_pay, false, R.drawable.ic_card_opal_pay_dark, R.drawable.ic_card_opal_pay_light),
    PAYPAL(R.string.payment_method_paypal, true, R.drawable.ic_card_pay_pal_dark, R.drawable.ic_card_pay_pal_light),
    VENMO(R.string.payment_method_venmo, true, R.drawable.ic_card_venmo_dark, R.drawable.ic_card_venmo_light),
    VOUCHER(R.string.payment_method_voucher, false, R.drawable.ic_card_voucher_dark, R.drawable.ic_card_voucher_light);

    /**
     * These are resource ids, not text or images, and must be resolved through Android resources
     * before display.
     */
    private final int paymentMethodName;
    private final boolean noncePaymentRequired;
    private final int paymentMethodDarkLogo;
    private final int paymentMethodLightLogo;

    PaymentMethodType(@StringRes int paymentMethodName, boolean noncePaymentRequired, @DrawableRes int paymentMethodDarkLogo,
                      @DrawableRes int paymentMethodLightLogo) {
        this.paymentMethodName = paymentMethodName;
        this.noncePaymentRequired = noncePaymentRequired;
        this.paymentMethodDarkLogo = paymentMethodDarkLogo;
        this.paymentMethodLightLogo = paymentMethodLightLogo;
    }

    @DrawableRes
    public int getPaymentMethodDarkLogo() {
        return paymentMethodDarkLogo;
    }

    @DrawableRes
    public int getPaymentMethodLightLogo() {
        return paymentMethodLightLogo;
    }

    @StringRes
    public int getPaymentMethodName() {
        return paymentMethodName;
    }

    /**
     * Returns the constant's name, which matches what Jackson writes by default; for example,
     * CREDIT_CARD yields "CREDIT_CARD".
     */
    public String getServerName() {
        return name();
    }

    /**
     * Callers can branch on this flag instead of listing the three nonce constants.
     */
    public boolean isNoncePaymentRequired() {
        return noncePaymentRequired;
    }
}
