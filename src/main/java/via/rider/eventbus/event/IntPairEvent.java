/*
 * Two ints, each with two getter names: getPassengerCount and getCurrentCount both return the
 * first, while getPassengerTypes and getRequestedCount both return the second. Which pair of names
 * a reader uses does not change the values.
 */
package via.rider.eventbus.event;

/**
 * Two counts: the current passenger count first, the requested one second.
 */
public class IntPairEvent {
    private final int first;
    private final int second;

    public IntPairEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getPassengerCount() {
        return first;
    }

    public int getPassengerTypes() {
        return second;
    }

    public int getCurrentCount() {
        return first;
    }

    public int getRequestedCount() {
        return second;
    }
}
