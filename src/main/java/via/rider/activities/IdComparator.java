/*
 * Compares payment method details by id, returning the first id minus the second, converted from
 * long to int.
 */
package via.rider.activities;

import java.util.Comparator;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

class IdComparator implements Comparator<PaymentMethodDetails> {

    final BasePaymentMethodsActivity owner;

    IdComparator(BasePaymentMethodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public int compare(PaymentMethodDetails obj1, PaymentMethodDetails obj2) {
        return Long.valueOf(obj1.getId() - obj2.getId()).intValue();
    }
}
