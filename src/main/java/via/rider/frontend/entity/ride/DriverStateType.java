/*
 * Lists driver states; Jackson matches the server's state value to this name.
 */
package via.rider.frontend.entity.ride;

/**
 * Written as the server spells it.
 */
public enum DriverStateType {
    reassigning
}
