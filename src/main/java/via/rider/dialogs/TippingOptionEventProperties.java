/*
 * Analytics properties for a tip-option tap: ride id from the listener's dialog, the tapped index,
 * the option title and the FINISHED status ordinal. A null selectedIndex is stored as the text
 * "null".
 */
package via.rider.dialogs;

import java.util.HashMap;

import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.TippingOption;

class TippingOptionEventProperties extends HashMap<String, String> {

    final TippingListener owner;
    final Integer selectedIndex;
    final TippingOption option;

    TippingOptionEventProperties(TippingListener owner, Integer selectedIndex, TippingOption option) {
        this.owner = owner;
        this.selectedIndex = selectedIndex;
        this.option = option;
        put("ride_id", String.valueOf(owner.owner.rideId));
        put("selected_index", String.valueOf(selectedIndex));
        put("value", option.getTitle());
        put("ride_status", String.valueOf(RideStatus.FINISHED.ordinal()));
    }

}
