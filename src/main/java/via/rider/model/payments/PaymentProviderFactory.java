package via.rider.model.payments;

import via.rider.frontend.entity.payment.PaymentProviderType;

public class PaymentProviderFactory
{

    // region Methods
    /**
     * assign the provider that will handle the current payment method
     * @param providerType is the payment provider type
     * @return the right payment provider
     */
    public static PaymentProvider createProvider(PaymentProviderType providerType)
    {
        // A null type falls back to Braintree, the same as the default case.
        if (providerType == null)
        {
            return new BraintreePaymentProvider();
        }

        switch (providerType)
        {
            case ADYEN:
                return new AdyenPaymentMethodHandler();

            case CREDIT_GUARD:
                return new CreditGuardPaymentProvider();

            case BRAINTREE:
            default:
                return new BraintreePaymentProvider();
        }
    }

    // endregion Methods

}
