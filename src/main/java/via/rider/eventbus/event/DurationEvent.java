/*
 * Carries one long duration, set at construction and exposed read-only.
 */
package via.rider.eventbus.event;

public class DurationEvent {
    private long duration;

    public DurationEvent(long duration) {
        this.duration = duration;
    }

    public long duration() {
        return duration;
    }
}
