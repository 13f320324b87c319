/*
 * Stores the passenger count for the pricing breakdown as an integer in a preferences group of its
 * own, and getPassengersCount reads it back.
 */
package via.rider.repository;

import android.content.Context;

public class PricingBreakdownRepository extends BaseRepository{
    private static final String BREAKDOWM = "via.rider.repository.BREAKDOWM";
    private static final String BREAKDOWN_PASSENGERS_COUNT = "via.rider.repository.BREAKDOWN_PASSENGERS_COUNT";
    private static final String BREAKDOWN_PREFS = "via.rider.repository.BREAKDOWN_PREFS";

    public PricingBreakdownRepository(Context context) {
        super(context, BREAKDOWN_PREFS);
    }

    /**
     * Returns the fallback 0 when no count has been saved, so an unsaved count and a saved zero
     * look the same to callers.
     */
    public int getPassengersCount() {
        return getInt(BREAKDOWN_PASSENGERS_COUNT, 0);
    }

    public void savePassengersCount(int numOfPassengers) {
        setInt(BREAKDOWN_PASSENGERS_COUNT, numOfPassengers);
    }
}
