/*
 * Package-private ArrayList that its constructor fills with six payment method types in a fixed
 * order; because it is a mutable list, callers can still change it.
 */
package via.rider.frontend;

import java.util.ArrayList;

import via.rider.frontend.entity.payment.PaymentMethodType;

final class PaymentMethodList extends ArrayList<PaymentMethodType>
{
    PaymentMethodList()
    {
        add( PaymentMethodType.CREDIT_CARD );
        add( PaymentMethodType.GOOGLE_PAY );
        add( PaymentMethodType.OPAL_PAY );
        add( PaymentMethodType.CASH );
        add( PaymentMethodType.PAYPAL );
        add( PaymentMethodType.VOUCHER );
    }
}
