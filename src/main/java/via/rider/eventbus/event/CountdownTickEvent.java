/*
 * Immutable tick holding the time left in milliseconds as a long; for example, 90000 means a
 * minute and a half remains.
 */
package via.rider.eventbus.event;

/**
 * One tick of the booking countdown.
 */
public class CountdownTickEvent {
    private final long millisUntilFinished;

    public CountdownTickEvent(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }
}
