/*
 * The contract for one card form field: its shown value, plus completeness and validity checks.
 */
package via.rider.components.payment.creditcard;

/**
 * One field of the card form: its value as shown, and whether it is filled and valid.
 */
public interface CardInput {
    String getValue();

    boolean isComplete();

    boolean isValid();
}
