/*
 * String map prefilled with the in-ride state and the Taboola feed type for one feed.
 */
package via.rider.components;

import java.util.HashMap;

import via.rider.util.Optional;

class TaboolaFeedParams extends HashMap<String, String>
{
    final InRideTaboolaFeed feed;
    final Optional rideInfo;

    TaboolaFeedParams(InRideTaboolaFeed feed, Optional rideInfo) {
        this.feed = feed;
        this.rideInfo = rideInfo;

        put("ride_state", "in-ride");
        put("feed_type", "taboola");
        // ride_id is added only when rideInfo holds a value, using that value's String.valueOf
        // text.
        if (rideInfo.isPresent())
            put("ride_id", String.valueOf(rideInfo.get()));
    }
}
