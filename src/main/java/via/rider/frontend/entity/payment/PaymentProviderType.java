/*
 * Lists the payment providers that can be named, matched by constant name.
 */
package via.rider.frontend.entity.payment;

public enum PaymentProviderType {
    ADYEN, BRAINTREE, CREDIT_GUARD
}
