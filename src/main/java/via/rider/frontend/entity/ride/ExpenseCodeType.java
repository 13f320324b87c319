/*
 * Marks an expense code as MANDATORY or OPTIONAL, with no third value.
 */
package via.rider.frontend.entity.ride;

public enum ExpenseCodeType {
    MANDATORY, OPTIONAL
}
