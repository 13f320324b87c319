/*
 * Runs when service bounds load and picks one of three ways to give the proposal deeplink an
 * origin before the map activity handles it.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.List;

import via.rider.frontend.entity.location.LocationInfo;
import via.rider.model.ProposalDeeplink;

class ProposalsLoadedListener implements BaseMapActivity.ServiceBoundsListener {
    final MapActivity mapActivity;
    final ProposalDeeplink deeplink;

    ProposalsLoadedListener(MapActivity mapActivity, ProposalDeeplink deeplink) {
        this.mapActivity = mapActivity;
        this.deeplink = deeplink;
    }

    @Override
    public void onServiceBoundsLoaded(List<LocationInfo> list) {
        // A set coordinate is used at once, an origin address is geocoded first, and with neither
        // the code waits for a location.
        if (deeplink.getOriginLatLng() != null) {
            mapActivity.handleDeeplink(deeplink);
        } else if (!TextUtils.isEmpty(deeplink.getOriginAddress())) {
            MapActivity.geocodeDeeplinkAddress(mapActivity, deeplink.getOriginAddress(), new LocationResolvedListener(this));
        } else {
            // The timeout argument is 5000, and DelayedLocationListener fills the origin from the
            // current location when a point arrives.
            mapActivity.requestLocationWithTimeout(new DelayedLocationListener(this), 5000L);
        }
    }
}
