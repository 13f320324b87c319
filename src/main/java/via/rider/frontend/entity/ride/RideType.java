/*
 * Same six constant names as RideSupplier, without any display text.
 */
package via.rider.frontend.entity.ride;

public enum RideType {
    VIA, VIA_PRIVATE, FLEX, VIA_EXPRESS, SHARED_TAXI, PUBLIC_TRANSPORT
}
