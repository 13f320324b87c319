/*
 * Response bundling ride proposal data: a proposal type, a single proposal, a list of pricing ride
 * types, a separate list of proposals, a pricing breakdown, a ride supplier, a flex proposal,
 * pricing and currency text, a zoom time and expense code details. The constructor takes each
 * value by key name and stores it, and the getters return the stored values without copying or
 * computing anything. Every field except the pricing message is final, and there are no setters,
 * so no field is reassigned after construction. Callers can still change the contents of the
 * returned lists.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.ExpenseCodeDetails;
import via.rider.frontend.entity.ride.ExpenseCodeType;
import via.rider.frontend.entity.ride.FlexProposal;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.Proposal;
import via.rider.frontend.entity.ride.ProposalType;
import via.rider.frontend.entity.ride.RideSupplier;

public class RideProposalResponse extends BaseResponse {

    /**
     * Under the key "proposals" this holds PricingRideType values, not Proposal values. The list
     * of Proposal values is kept in proposalList under "proposal_list".
     */
    private final List<PricingRideType> proposals;
    /**
     * These five fields are protected rather than private, so subclasses can read them directly.
     * Because they are final, they are still assigned only in this constructor.
     */
    protected final ProposalType proposalType;
    protected final Proposal proposal;
    protected final PricingBreakdown pricingBreakDown;
    protected final RideSupplier rideSupplier;
    protected final FlexProposal flexProposal;
    private final List<Proposal> proposalList;
    /**
     * This is the only field in the class with a NON_NULL rule, so a null pricing message is left
     * out when the response is written.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("pricing_message")
    private String mPricingMessage;
    private final String currencyCode;
    /**
     * This is a primitive int, so an absent "zoom_time_in_seconds" key gives 0, and a zero cannot
     * be told apart from a missing value.
     */
    private final int zoomTimeInSeconds;
    private final ExpenseCodeType expenseCodeType;
    private final ExpenseCodeDetails expenseCodeDetails;

    @JsonCreator
    public RideProposalResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("proposal_type") ProposalType proposalType,
                                @JsonProperty("proposal") Proposal proposal,
                                @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakdown,
                                @JsonProperty("proposals") List<PricingRideType> proposals,
                                @JsonProperty("proposal_list") List<Proposal> proposalList,
                                @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                                @JsonProperty("flex_proposal") FlexProposal flexProposal,
                                @JsonProperty("pricing_message") String pricingMessage,
                                @JsonProperty("currency_code") String currencyCode,
                                @JsonProperty("zoom_time_in_seconds") int zoomTimeInSeconds,
                                @JsonProperty("expense_code_type") ExpenseCodeType expenseCodeType,
                                @JsonProperty("expense_code_details") ExpenseCodeDetails expenseCodeDetails) {
        super(uuid);
        this.proposals = proposals;
        this.proposalType = proposalType;
        this.proposal = proposal;
        this.pricingBreakDown = pricingBreakdown;
        this.rideSupplier = rideSupplier;
        this.flexProposal = flexProposal;
        this.proposalList = proposalList;
        this.mPricingMessage = pricingMessage;
        this.currencyCode = currencyCode;
        this.zoomTimeInSeconds = zoomTimeInSeconds;
        this.expenseCodeType = expenseCodeType;
        this.expenseCodeDetails = expenseCodeDetails;
    }

    @JsonProperty("currency_code")
    public String getCurrencyCode() {
        return currencyCode;
    }

    @JsonProperty("expense_code_details")
    public ExpenseCodeDetails getExpenseCodeDetails() {
        return expenseCodeDetails;
    }

    @JsonProperty("expense_code_type")
    public ExpenseCodeType getExpenseCodeType() {
        return expenseCodeType;
    }

    @JsonProperty("flex_proposal")
    public FlexProposal getFlexProposal() {
        return flexProposal;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakDown() {
        return pricingBreakDown;
    }

    @JsonProperty("pricing_message")
    public String getPricingMessage() {
        return mPricingMessage;
    }

    @JsonProperty("proposal")
    public Proposal getProposal() {
        return proposal;
    }

    public List<Proposal> getProposalList() {
        return proposalList;
    }

    @JsonProperty("proposal_type")
    public ProposalType getProposalType() {
        return proposalType;
    }

    @JsonProperty("proposals")
    public List<PricingRideType> getProposals() {
        return proposals;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("zoom_time_in_seconds")
    public int getZoomTimeInSeconds() {
        return zoomTimeInSeconds;
    }
}
