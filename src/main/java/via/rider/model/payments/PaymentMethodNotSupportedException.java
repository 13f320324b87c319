package via.rider.model.payments;

/**
 * The payment provider does not offer the payment method asked for.
 */
public class PaymentMethodNotSupportedException extends RuntimeException {
}
