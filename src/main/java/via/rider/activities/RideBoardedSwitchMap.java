package via.rider.activities;

import via.rider.frontend.entity.ride.RideStatus;

/**
 * Lookup table indexed by RideStatus ordinal: ACCEPTED maps to 1, BOARDED to 2, and every other
 * status stays 0, the value for no matching case.
 */
class RideBoardedSwitchMap {
    // Maps ride statuses to switch case indices
    static final int[] $SwitchMap$via$rider$frontend$entity$ride$RideStatus = new int[RideStatus.values().length];

    static {
        // Each entry has its own try, so a status missing from the runtime enum leaves only its
        // own slot at 0.
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.BOARDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
