package via.rider.adapters;

import java.util.ArrayList;

import via.rider.frontend.prescheduled.PrescheduledRide;

/**
 * Helper custom {@link java.util.ArrayList} extension, containing a snapshot of the
 * SortedList state taken after the adapter dispatches its updates.
 */
class RidesSnapshot extends ArrayList<PrescheduledRide> {

    final PrescheduledRidesAdapter adapter;

    /**
     * Copies the current SortedList contents in sorted order, so the listener gets a list that
     * later adapter changes do not alter.
     */
    RidesSnapshot(PrescheduledRidesAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.rides.size(); i++) {
            add(adapter.rides.get(i));
        }
    }
}
