package via.rider.frontend;

import java.util.ArrayList;

import via.rider.frontend.model.payment.PaymentMethod;

/**
 * Calling the constructor fills the list with every payment method in a fixed order, and callers
 * see that order.
 */
final class PaymentMethodList extends ArrayList<PaymentMethod>
{
    PaymentMethodList()
    {
        add( PaymentMethod.CREDIT_CARD );
        add( PaymentMethod.GOOGLE_PAY );
        add( PaymentMethod.OPAL_PAY );
        add( PaymentMethod.CASH );
        add( PaymentMethod.PAYPAL );
        add( PaymentMethod.VOUCHER );
    }
}
