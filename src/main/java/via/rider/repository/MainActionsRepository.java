/*
 * Persists one flag marking that the user logged out; it reads false until setLogout stores a
 * value.
 */
package via.rider.repository;

import android.content.Context;

public class MainActionsRepository extends BaseRepository {
    private static final String MAIN_ACTIONS_PREFS = "via.rider.repository.MAIN_ACTIONS_PREFS";
    private static final String IS_LOG_OUT = "via.rider.repository.IS_LOG_OUT";

    public MainActionsRepository(Context context) {
        super(context, MAIN_ACTIONS_PREFS);
    }

    public void setLogout(boolean isLogout) {
        setBoolean(IS_LOG_OUT, isLogout);
    }

    public boolean isLogout() {
        return getBoolean(IS_LOG_OUT, false);
    }
}
