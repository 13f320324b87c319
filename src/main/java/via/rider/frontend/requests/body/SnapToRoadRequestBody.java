/*
 * Holds one map point, the interpolate flag and the key for a snap to roads query, and turns the
 * point into query text only when getPath is read.
 */
package via.rider.frontend.requests.body;

import com.google.android.gms.maps.model.LatLng;

/**
 * Query values of the Google snap to roads call; the path point is sent as "lat,lng".
 */
public class SnapToRoadRequestBody extends ApiRequestBody {
    private final LatLng mPath;
    private final boolean mInterpolate;
    private final String mKey;

    public SnapToRoadRequestBody(LatLng path, boolean interpolate, String key) {
        mPath = path;
        mInterpolate = interpolate;
        mKey = key;
    }

    /**
     * Formats the point through DirectionsRequest.toQuery, so its text is built the same way as
     * the points there.
     */
    public String getPath() {
        return DirectionsRequest.toQuery(mPath);
    }

    public boolean getInterpolate() {
        return mInterpolate;
    }

    public String getKey() {
        return mKey;
    }
}
