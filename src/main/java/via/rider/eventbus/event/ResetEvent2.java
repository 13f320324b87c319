/*
 * Has no fields or behavior; an instance carries only its type.
 */
package via.rider.eventbus.event;

public class ResetEvent2 {
    public ResetEvent2() {
    }
}
