/*
 * Lookup table indexed by RideStatus ordinal that maps ACCEPTED, CANCELLED, NO_SHOW,
 * SEARCHING_FOR_DRIVER and NO_AVAILABLE_DRIVER to case numbers 1 to 5, in that order; any other
 * status reads 0, meaning no case matches.
 */
package via.rider.activities;

import via.rider.frontend.entity.ride.RideStatus;

class RideStatusSwitchMap {
    // Maps ride statuses to switch case indices
    static final int[] $SwitchMap$via$rider$frontend$entity$ride$RideStatus = new int[RideStatus.values().length];

    static {
        // A NoSuchFieldError for one status is caught in its own block, so the other entries still
        // fill; e.g. NO_SHOW reads 3 whatever its ordinal.
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.CANCELLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.NO_SHOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.SEARCHING_FOR_DRIVER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.NO_AVAILABLE_DRIVER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
