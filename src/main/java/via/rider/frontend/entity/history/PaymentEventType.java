/*
 * Names the kind of a payment-history entry; PaymentEvent reads event_type into one of these
 * constants.
 */
package via.rider.frontend.entity.history;

public enum PaymentEventType {
    RIDE,
    RIDE_CANCEL,
    RIDE_NO_SHOW,
    RIDE_PASSENGER_COUNT_CHANGE,
    REFUND,
    REFUND_CREDIT,
    BONUS,
    COMPENSATION,
    CREDIT_PURCHASE,
    MANUAL_PAYMENT,
    REFERRAL,
    REVOKE,
    SUBSCRIPTION_PURCHASE,
    SUBSCRIPTION_REFUND
}
