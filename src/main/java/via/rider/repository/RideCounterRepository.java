/*
 * Tracks the finished ride count, the last known balance, and whether the balance-goes-to-zero
 * notice was shown, all in one preferences group with fallbacks of 0, 0 and false.
 */
package via.rider.repository;

import android.content.Context;

/**
 * A shared prefs repository for ride counter
 */
public final class RideCounterRepository extends BaseRepository {
    private static final String RIDE_COUNT_PREF = "via.rider.repository.RIDE_COUNT_PREF";
    private static final String RIDES_COUNT = "via.rider.repository.RIDES_COUNT";
    private static final String FIVE_RIDES_SHOWN = "via.rider.repository.FIVE_RIDES_SHOWN";
    private static final String BALANCE_GOES_TO_ZERO = "via.rider.repository.BALANCE_GOES_TO_ZERO";
    private static final String LAST_BALANCE_VALUE = "via.rider.repository.LAST_BALANCE_VALUE";


    public RideCounterRepository(Context activity) {
        super(activity, RIDE_COUNT_PREF);
    }

    /**
     * Returns 0 until setRidesCount has been called.
     */
    public int getFinishedRidesCount() {
        return getInt(RIDES_COUNT, 0);
    }

    /**
     * Falls back to 0 when no balance is stored, so a stored zero and a missing value read the
     * same.
     */
    public double getLastBalanceValue(){
        return getDouble(LAST_BALANCE_VALUE, 0);
    }

    public boolean isBalanceGoesToZeroShown() {
        return getBoolean(BALANCE_GOES_TO_ZERO, false);
    }

    public void setBalanceGoesToZeroShown(boolean isShown) {
        setBoolean(BALANCE_GOES_TO_ZERO, isShown);
    }

    public void setLastBalanceValue(double value){
        setDouble(LAST_BALANCE_VALUE, value);
    }

    /**
     * Overwrites the stored total rather than adding to it, so callers pass the full new count:
     * read 4, then store 5 after another ride.
     */
    public void setRidesCount(int count) {
        setInt(RIDES_COUNT, count);
    }
}
