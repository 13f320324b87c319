/*
 * Has no fields; receivers learn nothing beyond its class.
 */
package via.rider.eventbus.event;

public class InboxCountChangedEvent {
}
