/*
 * Builds the analytics properties for the post-ride feedback screen from RateRideDialog's state:
 * ride id, whether tipping is expanded, the default tip index and, when any exist, the titles of
 * the offered tip options.
 */
package via.rider.dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.TippingOption;

class FeedbackScreenEventProperties extends HashMap<String, String> {

    final RateRideDialog owner;

    FeedbackScreenEventProperties(RateRideDialog owner) {
        this.owner = owner;
        // The status is fixed to the ordinal of FINISHED, sent as text.
        put("ride_status", String.valueOf(RideStatus.FINISHED.ordinal()));
        put("expanded", owner.tippingView.isOptionsVisible() ? "True" : "False");
        put("ride_id", String.valueOf(owner.rideId));
        put("ride_phase", "feedback_screen");
        put("default_tip_index", String.valueOf(owner.feedbackParams.getTippingParams().getChosenIndex()));
        // Titles are joined through List.toString, so titles "10%" and "15%" become "[10%, 15%]";
        // the key is left out when there are no options.
        if (!owner.feedbackParams.getTippingParams().getTippingObjects().isEmpty()) {
            List<String> data = new ArrayList<>();
            for (TippingOption option : owner.feedbackParams.getTippingParams().getTippingObjects()) {
                data.add(option.getTitle());
            }
            put("displayed_options", String.valueOf(data));
        }
    }

}
