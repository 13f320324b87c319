/*
 * Forwards a location update to the client's sendLocation when run, and only if the proxy is
 * active at that time.
 */
package sdk.client;

import android.location.Location;

class LocationTask implements Runnable {
    final SdkClientProxy client;
    final Location location;

    LocationTask(SdkClientProxy c, Location l) {
        this.client = c;
        this.location = l;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().sendLocation(location);
        }
    }
}
