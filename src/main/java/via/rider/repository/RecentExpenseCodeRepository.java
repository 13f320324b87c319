/*
 * Keeps one RideRoute object under a single key; each save replaces the previous object.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.model.RideRoute;

public class RecentExpenseCodeRepository extends BaseRepository {

    private static final String RECENT_EXPENSE_CODE_PREFS = "via.rider.repository.RECENT_EXPENSE_CODE_PREFS";

    private static final String RECENT_EXPENSE_CODE = "via.rider.repository.RECENT_EXPENSE_CODE";

    public RecentExpenseCodeRepository(Context context) {
        super(context, RECENT_EXPENSE_CODE_PREFS);
    }

    /**
     * Returns the RideRoute that the last save call stored under the same key, read back as a
     * RideRoute.
     */
    public RideRoute getRecentExpenseCode() {
        return getObject(RECENT_EXPENSE_CODE, RideRoute.class);
    }

    public void save(RideRoute route) {
        saveObject(RECENT_EXPENSE_CODE, route);
    }
}
