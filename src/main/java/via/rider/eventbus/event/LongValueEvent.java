/*
 * Carries one long value, fixed at construction.
 */
package via.rider.eventbus.event;

public class LongValueEvent {
    private long value;

    public LongValueEvent(long value) {
        this.value = value;
    }
}
