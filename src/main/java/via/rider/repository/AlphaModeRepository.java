/*
 * Holds a single flag that enable turns on and isEnabled reads, false until enabled. Nothing here
 * turns it off except the inherited drop or remove.
 */
package via.rider.repository;

import android.content.Context;

public class AlphaModeRepository extends BaseRepository {

    private static final String ALPHA_MODE_PREFS = "via.rider.repository.ALPHA_MODE_PREFS";
    private static final String ALPHA_MODE_ENABLED = "via.rider.repository.ALPHA_MODE_ENABLED";


    public AlphaModeRepository(Context context) {
        super(context, ALPHA_MODE_PREFS);
    }

    public void enable() {
        setBoolean(ALPHA_MODE_ENABLED, true);
    }

    public boolean isEnabled() {
        return getBoolean(ALPHA_MODE_ENABLED, false);
    }
}
