/*
 * First step of the street-view heartbeat: each location fix from AppConfig triggers a credential
 * lookup, and the heartbeat itself is then sent.
 */
package via.rider.activities;

import android.location.Location;

import via.rider.util.AppConfig;

class StreetLocationCallback implements AppConfig.OnLocationReceivedListener {
    final StreetViewActivity activity;

    StreetLocationCallback(StreetViewActivity activity) {
        this.activity = activity;
    }

    @Override     public void onLocationReceived(Location location) {
        // Each fix creates its own HeartBeatLocationCallback, so every heartbeat carries the
        // location it was started with.
        activity.withCredentials(new HeartBeatLocationCallback(this, location));
    }
}
