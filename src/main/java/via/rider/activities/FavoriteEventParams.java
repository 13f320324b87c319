/*
 * Builds the analytics parameters for saving a favorite address: the address, the favorite type
 * and where the action started.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.model.AddressInfo;

class FavoriteEventParams extends HashMap<String, String> {
    final FavoritePickupDropoffActivity activity;
    final AddressInfo addressInfo;
    final String favoriteType;
    FavoriteEventParams(FavoritePickupDropoffActivity activity2, AddressInfo addressInfo2, String favoriteType2) {
        activity = activity2;
        addressInfo = addressInfo2;
        favoriteType = favoriteType2;
        put("favorite_address", addressInfo.getDefaultAddress());
        // The activity's suggestions-bar flag chooses between the two origin labels.
        put("favorite_option", activity.isFromSuggestionsBar() ? "Dropoff suggestion bar" : "Favorite menu");
        put("favorite_type", favoriteType);
    }
}
