/*
 * Maps each marker kind to a default drawable resource id, fixed when the constants are created
 * and returned by getDefaultRes.
 */
package via.rider.config;

import androidx.annotation.DrawableRes;

import tours.tpmr.R;

public enum MarkerIcon {
    DESTINATION_PIN(R.drawable.marker_destination),
    ORIGIN_PIN(R.drawable.marker_origin),
    MARKER_DISABLED(R.drawable.marker_disabled),
    PICKUP_MARKER(R.drawable.pickup_marker),
    DROPOFF_MARKER(R.drawable.dropoff_marker),
    VIA_EXPRESS_MARKER(R.drawable.via_express_marker),
    VIA_EXPRESS_DROPOFF_MARKER(R.drawable.via_express_dropoff_marker),
    SHARED_TAXI_MARKER(R.drawable.shared_taxi_marker),
    MARKER_ORIGIN_TAXI(R.drawable.marker_origin_taxi),
    VAN_MARKER(R.drawable.van_marker),
    TAXI_VAN_MARKER(R.drawable.taxi_marker),
    PUBLIC_TRANSPORT_VAN_ICON(R.drawable.van_pt_marker),
    APP_LOGO(R.drawable.ic_logo),
    PUBLIC_TRANSPORT_MARKER(R.drawable.public_transport_marker);

    /**
     * Only the constructor sets this id, and the DrawableRes annotation lets Android lint check
     * that the ids given here are drawables.
     */
    @DrawableRes
    private int defaultRes;

    MarkerIcon(@DrawableRes int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public int getDefaultRes() {
        return this.defaultRes;
    }
}
