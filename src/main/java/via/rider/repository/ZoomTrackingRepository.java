/*
 * Stores one zoom mode string in its own preference store, named by ZOOM_PREFS, through the read
 * and write helpers of BaseRepository.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;

public class ZoomTrackingRepository extends BaseRepository {

    private static final String ZOOM_PREFS = "via.rider.repository.ZOOM_PREFS";
    private static final String ZOOM_MODE = "via.rider.repository.ZOOM_MODE";

    public ZoomTrackingRepository(Context context) {
        super(context, ZOOM_PREFS);
    }

    public String getZoomMode() {
        // Returns an empty string until a mode has been saved.
        return getString(ZOOM_MODE, "");
    }

    public void setZoomMode(@NonNull String zoomMode) {
        setString(ZOOM_MODE, zoomMode);
    }
}
