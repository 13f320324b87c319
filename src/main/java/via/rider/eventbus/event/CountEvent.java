/*
 * Carries a count and, optionally, a list of PassengerTypeOption items.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.profile.PassengerTypeOption;

public class CountEvent {
    private int count;
    private List<PassengerTypeOption> items;

    /**
     * Leaves items null, so callers of items() must handle null.
     */
    public CountEvent(int count) {
        this.count = count;
    }

    public int count() {
        return count;
    }

    public List<PassengerTypeOption> items() {
        return items;
    }

    public CountEvent(int typeOptionCount, List<PassengerTypeOption> items) {
        this.count = typeOptionCount;
        this.items = items;
    }
}
