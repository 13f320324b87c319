/*
 * An IntPairEvent subtype that can also carry pickup and dropoff PassengerTypeOption lists.
 */
package via.rider.eventbus.event;

import java.util.List;

import via.rider.frontend.profile.PassengerTypeOption;

public class RouteEvent extends IntPairEvent {
    private List<PassengerTypeOption> dropoffs;

    public List<PassengerTypeOption> dropoffs() {
        return dropoffs;
    }

    private List<PassengerTypeOption> pickups;

    public List<PassengerTypeOption> pickups() {
        return pickups;
    }

    /**
     * Passes higher and lower into the same IntPairEvent positions as index and length, and leaves
     * both lists null.
     */
    public RouteEvent(int higher, int lower) {
        super(higher, lower);
    }

    public RouteEvent(int index, int length, List<PassengerTypeOption> pickups, List<PassengerTypeOption> dropoffs) {
        super(index, length);
        this.pickups = pickups;
        this.dropoffs = dropoffs;
    }
}
