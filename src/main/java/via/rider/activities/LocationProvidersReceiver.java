/*
 * Broadcast receiver bound to a BaseRiderActivity. When a providers broadcast arrives and location
 * mode is on, it logs a message and calls the owner's resetSession.
 */
package via.rider.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import via.rider.util.LocationUtils;

/**
 * Location providers changed: when location is on again the session is reset, so that the API
 * client and the location updates start over.
 */
class LocationProvidersReceiver extends BroadcastReceiver {
    final BaseRiderActivity owner;

    LocationProvidersReceiver(BaseRiderActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is skipped, so registering alone never
        // resets the session. A change that leaves location off is ignored.
        if (!isInitialStickyBroadcast() && LocationUtils.isLocationModeEnabled(context)) {
            BaseRiderActivity.LOGGER.debug2("location providers enabled");
            owner.resetSession();
        }
    }
}
