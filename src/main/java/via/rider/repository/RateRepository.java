/*
 * Stores one flag in a preferences group of its own, recording whether a rate was selected.
 */
package via.rider.repository;

import android.content.Context;

public class RateRepository extends BaseRepository {

    private static final String RATE_PREFS = "via.rider.repository.RATE_PREFS";
    private static final String RATE_SELECTED = "via.rider.repository.RATE_SELECTED";

    public RateRepository(Context context) {
        super(context, RATE_PREFS);
    }

    /**
     * Falls back to false when nothing has been saved, and the primitive result is boxed into a
     * Boolean.
     */
    public Boolean isSelected() {
        return getBoolean(RATE_SELECTED, false);
    }

    public void save(boolean isRateSelected) {
        setBoolean(RATE_SELECTED, isRateSelected);
    }
}
