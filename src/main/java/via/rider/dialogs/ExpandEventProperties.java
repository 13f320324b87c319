/*
 * Analytics property map for tipping expand and collapse events, holding only the ride id read
 * through the listener's dialog.
 */
package via.rider.dialogs;

import java.util.HashMap;

class ExpandEventProperties extends HashMap<String, String> {

    final TippingListener owner;

    ExpandEventProperties(TippingListener owner) {
        this.owner = owner;
        put("ride_id", String.valueOf(owner.owner.rideId));
    }

}
