/*
 * Logs errors reported by the address finder, with the throwable attached, through the favorites
 * activity's shared static logger; nothing else happens on error.
 */
package via.rider.activities;

import via.rider.util.finder.base.AddressErrorListener;

class AddressFinderErrorCallback implements AddressErrorListener {
    final FavoritePickupDropoffActivity activity;
    AddressFinderErrorCallback(FavoritePickupDropoffActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onError(Throwable ex) {
        FavoritePickupDropoffActivity.log2.error2("AddressFinder Error", ex);
    }
}
