/*
 * Map of analytics parameters for a ride feedback event: it is filled at construction with the
 * ride id and the trip support button's icon state.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.model.RideFeedbackParcel;

class RideFeedbackParams extends HashMap<String, String> {

    final MapActivity activity;
    final RideFeedbackParcel parcel;

    RideFeedbackParams(MapActivity activity, RideFeedbackParcel parcel) {
        this.activity = activity;
        this.parcel = parcel;

        put("ride_id", String.valueOf(parcel.getRideId()));
        put("live_support_icon_state", activity.tripSupportButton.getIconStateForMParticle());
    }

}
