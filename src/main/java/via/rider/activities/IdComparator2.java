/*
 * Orders payment method details by ascending id: the result is the first id minus the second, as a
 * long narrowed to an int. The activity it holds plays no part in the comparison.
 */
package via.rider.activities;

import java.util.Comparator;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

class IdComparator2 implements Comparator<PaymentMethodDetails> {

    final BasePaymentMethodsActivity activity;

    IdComparator2(BasePaymentMethodsActivity basePaymentMethodsActivity) {
        this.activity = basePaymentMethodsActivity;
    }

    @Override
    public int compare(PaymentMethodDetails paymentMethodDetails2, PaymentMethodDetails paymentMethodDetails22) {
        return Long.valueOf(paymentMethodDetails2.getId() - paymentMethodDetails22.getId()).intValue();
    }
}
