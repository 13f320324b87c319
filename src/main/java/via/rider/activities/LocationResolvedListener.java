/*
 * Takes the result of geocoding the deeplink's origin address, sets it as the deeplink origin,
 * marks the deeplink approved, and passes it to the map activity.
 */
package via.rider.activities;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.LocationListener2;
import via.rider.util.LocationUtils;

class LocationResolvedListener implements LocationListener2 {
    final ProposalsLoadedListener owner;

    LocationResolvedListener(ProposalsLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLocation(@Nullable LatLng l) {
        // A null result, meaning geocoding gave no point, falls back to the activity's current
        // location.
        owner.deeplink.setOriginLatLng(l == null ? LocationUtils.toLatLng(owner.mapActivity.getCurrentLocation2()) : l);
        // The delayed current-location path does not set this approval flag.
        owner.deeplink.setApproved(true);
        owner.mapActivity.handleDeeplink(owner.deeplink);
    }
}
