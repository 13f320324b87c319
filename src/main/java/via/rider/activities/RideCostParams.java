/*
 * Builds a string map of ride cost values from a pricing ride type, filled once in the
 * constructor.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;

class RideCostParams extends HashMap<String, String> {
    final MapActivity mapActivity;
    final PricingRideType rideDetails;

    RideCostParams(MapActivity mapActivity, PricingRideType rideDetails) {
        this.mapActivity = mapActivity;
        this.rideDetails = rideDetails;
        // The cast to double comes before dividing by 100.00, so 1250 gives 12.5 rather than an
        // integer result. When toOptional returns empty, the original_ride_cost key is left out.
        Optional<Double> originalPrice = SupplierUtils.toOptional(() -> ((double) this.rideDetails.getProposal().getRideInfo().getOriginalPrice() / 100.00));
        if (originalPrice.isPresent()) {
            put("original_ride_cost", String.valueOf(originalPrice.get()));
        }
        // The ride cost and currency are stored as given, without scaling.
        put("ride_cost", String.valueOf(this.rideDetails.getProposal().getRideInfo().getRideCost()));
        put("ride_cost_currency", this.rideDetails.getCurrency());
    }
}
