/*
 * Once a map point comes in, sets the owner's deeplink origin to the activity's current location
 * and hands the deeplink back to the map activity.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.MapPointListener;
import via.rider.util.LocationUtils;

class DelayedLocationListener implements MapPointListener {
    final ProposalsLoadedListener owner;

    DelayedLocationListener(ProposalsLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPoint(LatLng point) {
        // The point that was passed in is not used; the origin always comes from
        // getCurrentLocation2 instead.
        owner.deeplink.setOriginLatLng(LocationUtils.toLatLng(owner.mapActivity.getCurrentLocation2()));
        owner.mapActivity.handleDeeplink(owner.deeplink);
    }
}
