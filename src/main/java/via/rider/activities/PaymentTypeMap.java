/*
 * Maps each PaymentMethodType, by ordinal, to a small case number in a plain int array, so code
 * can switch on the type through the array.
 */
package via.rider.activities;

import via.rider.frontend.entity.payment.PaymentMethodType;

class PaymentTypeMap {
    // Switch case index for each payment method type, by ordinal
    static final int[] $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType = new int[PaymentMethodType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time only
        // leaves its slot at 0. Ordinals that are never assigned also stay 0, which matches none
        // of the cases 1 to 6.
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.CREDIT_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.VOUCHER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.GOOGLE_PAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.CASH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.OPAL_PAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$payment$PaymentMethodType[PaymentMethodType.PAYPAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
