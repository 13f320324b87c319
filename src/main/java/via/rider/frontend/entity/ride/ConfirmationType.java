/*
 * Defines a single confirmation kind, RESERVED, and nothing else.
 */
package via.rider.frontend.entity.ride;

public enum ConfirmationType {
    RESERVED
}
