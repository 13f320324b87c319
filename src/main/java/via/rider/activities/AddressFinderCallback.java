/*
 * Receives an address lookup result and passes its entity, paired with the location captured when
 * this callback was built, to the favorites activity to be saved as a favorite.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.util.finder.AddressResult;
import via.rider.util.finder.base.AddressResultListener;

class AddressFinderCallback implements AddressResultListener {

    final FavoritePickupDropoffActivity activity;
    final LatLng location;

    AddressFinderCallback(FavoritePickupDropoffActivity activity, LatLng location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onResult(AddressResult result) {
        FavoritePickupDropoffActivity.log.debug2("AddressFinder result: " + result.toString());
        // The saved position comes from the constructor, not from the result.
        activity.saveFavorite(location, result.getEntity());
    }
}
