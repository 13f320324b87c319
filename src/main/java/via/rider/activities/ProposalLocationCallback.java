package via.rider.activities;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.LocationListener2;
import via.rider.model.ProposalDeeplink;
import via.rider.util.LocationUtils;

/**
 * Sets the received position as the destination of the deeplink,
 * confirms the deeplink and hands it over to the activity.
 */
class ProposalLocationCallback implements LocationListener2 {

    final MapActivity activity;
    final ProposalDeeplink deeplink;

    ProposalLocationCallback(MapActivity activity, ProposalDeeplink deeplink) {
        this.activity = activity;
        this.deeplink = deeplink;
    }


    /**
     * A null position falls back to the current location, so the destination is set on every call.
     */
    @Override
    public void onLocation(@Nullable LatLng latLng) {
        // fall back to the activity's current location when no position was delivered
        deeplink.setDestinationLatLng(latLng == null ? LocationUtils.toLatLng(activity.getCurrentLocation2()) : latLng);
        // The deeplink is marked confirmed only after the destination is set, so handleDeeplink
        // always receives a complete, confirmed deeplink.
        deeplink.setConfirmed(true);
        activity.handleDeeplink(deeplink);
    }

}
