/*
 * Stores two independent booleans about the via-pass feature, each defaulting to false until set.
 */
package via.rider.repository;

import android.content.Context;

public class NewViaPassRepository extends BaseRepository {

    private static final String VIAPASS_PREFS = "via.rider.repository.VIAPASS_PREFS";
    private static final String IS_VIAPASS_AVAILABLE = "via.rider.repository.IS_VIAPASS_AVAILABLE";
    /**
     * The string stored on disk ends in IS_OPENED, not IS_SHOWN; changing it would orphan values
     * already saved under the old key.
     */
    private static final String VIAPASS_IS_SHOWN = "via.rider.repository.VIAPASS_IS_OPENED";

    public NewViaPassRepository(Context context) {
        super(context, VIAPASS_PREFS);
    }

    public void setViaPassAvailable(boolean isViaPassAvailable) {
        setBoolean(IS_VIAPASS_AVAILABLE, isViaPassAvailable);
    }

    public void setViaPassShown(boolean isOpened) {
        setBoolean(VIAPASS_IS_SHOWN, isOpened);
    }

    public boolean isViaPassAvailable() {
        return getBoolean(IS_VIAPASS_AVAILABLE, false);
    }

    public boolean isViaPassShown() {
        return getBoolean(VIAPASS_IS_SHOWN, false);
    }

}
