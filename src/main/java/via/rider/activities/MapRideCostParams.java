/*
 * Analytics parameter map describing a ride's cost, filled at construction from the activity's
 * fields and the fare response.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.config2.AppConfig;
import via.rider.frontend.responses.ProposalResponse;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;

class MapRideCostParams extends HashMap<String, String> {

    final MapActivity activity;
    final ProposalResponse fare;

    MapRideCostParams(MapActivity activity, ProposalResponse fare) {
        this.activity = activity;
        this.fare = fare;

        put("ride_cost", String.valueOf(activity.estimatedDistance));
        put("ride_cost_currency", activity.currencyCode);
        // The original price is cut to an int and divided by 100.0, so 1250 becomes 12.5. The
        // original_ride_cost key is added only when toOptional yields a value.
        Optional<Double> originalRideCost = SupplierUtils.toOptional(() -> fare.getRideDetails().getRideInfo().getOriginalPrice().intValue() / 100.0);
        if (originalRideCost.isPresent()) {
            put("original_ride_cost", String.valueOf(originalRideCost.get()));
        }
        // source is kiosk in kiosk mode; otherwise it is the literal string NULL.
        put("source", AppConfig.KioskConfig.isKioskModeEnabled() ? "kiosk" : "NULL");
    }
}
