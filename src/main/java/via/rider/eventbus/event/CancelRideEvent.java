/*
 * Declares nothing beyond its name; its instances hold no state.
 */
package via.rider.eventbus.event;

public class CancelRideEvent {
}
