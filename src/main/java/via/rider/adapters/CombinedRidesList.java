package via.rider.adapters;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.prescheduled.PrescheduledRide;

/**
 * Helper custom {@link java.util.ArrayList} extension, containing the hidden items
 * of the {@link PrescheduledRidesAdapter} followed by the given extra items.
 */
class CombinedRidesList extends ArrayList<PrescheduledRide> {

    final PrescheduledRidesAdapter adapter;
    final List extraRides;

    /**
     * Hidden rides come first, then the extra ones, so the result is not sorted by time.
     */
    CombinedRidesList(PrescheduledRidesAdapter adapter, List extraRides) {
        this.adapter = adapter;
        this.extraRides = extraRides;

        this.addAll(adapter.hiddenRides);
        this.addAll(extraRides);
    }
}
