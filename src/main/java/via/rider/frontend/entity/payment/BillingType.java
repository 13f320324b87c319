/*
 * Lists the billing modes that can be reported: none or optional.
 */
package via.rider.frontend.entity.payment;

public enum BillingType {
    NONE, OPTIONAL
}
