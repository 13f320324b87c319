/*
 * Response wrapping one pricing breakdown under the "pricing_breakdown" key. The field is final,
 * so the breakdown reference set at construction cannot be replaced.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.PricingBreakdown;

public class PricingBreakdownResponse extends BaseResponse {

    private final PricingBreakdown mPricingBreakdown;

    /**
     * Receives null for the breakdown when its key is absent from the JSON.
     */
    @JsonCreator
    public PricingBreakdownResponse(@JsonProperty("uuid") String uuid,
                              @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakdown)
    {
        super(uuid);
        this.mPricingBreakdown = pricingBreakdown;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakdown() {
        return mPricingBreakdown;
    }

}
