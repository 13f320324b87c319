/*
 * Holds a pricing reply made of a message to display and a Proposal. Both are final and set once
 * by the Jackson constructor, while the uuid is handed to the superclass.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.entity.ride.Proposal;

public class PricingProposalResponse extends BaseResponse {

    PrescheduledRide prescheduledRide;
    List<PrescheduledRide> prescheduledRides;
    private final String mPricingMessage;
    private final Proposal proposal;


    /**
     * Only uuid, pricing_message and proposal are read here. If either of the last two is missing,
     * the matching final field stays null for the object's whole lifetime.
     */
    @JsonCreator
    public PricingProposalResponse(@JsonProperty("uuid") String uuid,
                                   @JsonProperty("pricing_message") String pricingMessage,
                                   @JsonProperty("proposal") Proposal proposal) {

        super(uuid);
        mPricingMessage = pricingMessage;
        this.proposal = proposal;

    }

    /**
     * Message to display regarding pricing.
     */
    @JsonProperty("pricing_message")
    public String getPricingMessage() {
        return mPricingMessage;
    }

    @JsonProperty("proposal")
    public Proposal getProposal() {
        return proposal;
    }
}
