/*
 * Groups one offer from a pricing response: the bookable Proposal with its RideInfo, the offer's
 * type, supplier, price breakdown and message, plus display flags. Jackson builds it in one pass
 * through the constructor, descending into Proposal, PricingBreakdown and PricingRideDetails by
 * their keys. The getters write the same keys back.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.proposal.DoEtaInfo;

/**
 * One ride offer in a proposal list: the proposal itself and how to show it.
 */
public class PricingRideType implements Serializable {

    /**
     * An enum read by constant name, so under Jackson's defaults any value other than IMMEDIATE or
     * PENDING fails the whole deserialization rather than becoming null.
     */
    private ProposalType proposalType;
    private Proposal proposal;
    private RideSupplier rideSupplier;
    private String proposalInfoText;
    /**
     * The four booleans are primitives, so under Jackson's defaults an absent or null key yields
     * false, and false cannot be told apart from missing.
     */
    private boolean airportExpress;
    private String currency;
    /**
     * Bound from dropoff_eta_info; the field keeps the DoEtaInfo name as it stands.
     */
    private DoEtaInfo doEtaInfo;
    /**
     * Set from is_wav_required, so the short name wav and the key differ.
     */
    private boolean wav;
    private String rideCategoryLabel;
    private PricingBreakdown pricingBreakdown;
    /**
     * Read from the pricing_message key despite the field and type names, and exposed by
     * getPricingRideDetails under that same key.
     */
    private PricingRideDetails pricingRideDetails;
    private boolean showPublicTransportWfr;
    private boolean showMethod;

    /**
     * Thirteen positional parameters, with several adjacent Strings and booleans. Jackson binds
     * them by key, but a direct Java call can swap them without a compile error.
     */
    @JsonCreator
    public PricingRideType(@JsonProperty("proposal_type") ProposalType proposalType,
                           @JsonProperty("proposal") Proposal proposal,
                           @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                           @JsonProperty("proposal_info_text") String proposalInfoText,
                           @JsonProperty("is_airport_express") boolean airportExpress,
                           @JsonProperty("currency") String currency,
                           @JsonProperty("dropoff_eta_info") DoEtaInfo doEtaInfo,
                           @JsonProperty("is_wav_required") boolean wav,
                           @JsonProperty("ride_category_label") String rideCategoryLabel,
                           @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakdown,
                           @JsonProperty("pricing_message") PricingRideDetails pricingRideDetails,
                           @JsonProperty("show_public_transport_wfr") boolean showPublicTransportWfr,
                           @JsonProperty("show_method") boolean showMethod) {
        this.proposalType = proposalType;
        this.proposal = proposal;
        this.rideSupplier = rideSupplier;
        this.proposalInfoText = proposalInfoText;
        this.airportExpress = airportExpress;
        this.currency = currency;
        this.doEtaInfo = doEtaInfo;
        this.wav = wav;
        this.rideCategoryLabel = rideCategoryLabel;
        this.pricingBreakdown = pricingBreakdown;
        this.pricingRideDetails = pricingRideDetails;
        this.showPublicTransportWfr = showPublicTransportWfr;
        this.showMethod = showMethod;
    }

    @JsonProperty("proposal_type")
    public ProposalType getProposalType() {
        return proposalType;
    }

    @JsonProperty("proposal")
    public Proposal getProposal() {
        return proposal;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("proposal_info_text")
    public String getProposalInfoText() {
        return proposalInfoText;
    }

    /**
     * Getters for primitive flags use the is prefix. Their annotations pin the keys; without them,
     * Jackson would derive names such as airportExpress instead of is_airport_express.
     */
    @JsonProperty("is_airport_express")
    public boolean isAirportExpress() {
        return airportExpress;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("dropoff_eta_info")
    public DoEtaInfo getDoEtaInfo() {
        return doEtaInfo;
    }

    @JsonProperty("is_wav_required")
    public boolean isWav() {
        return wav;
    }

    @JsonProperty("ride_category_label")
    public String getRideCategoryLabel() {
        return rideCategoryLabel;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakdown() {
        return pricingBreakdown;
    }

    @JsonProperty("pricing_message")
    public PricingRideDetails getPricingRideDetails() {
        return pricingRideDetails;
    }

    @JsonProperty("show_public_transport_wfr")
    public boolean isShowPublicTransportWfr() {
        return showPublicTransportWfr;
    }

    @JsonProperty("show_method")
    public boolean isShowMethod() {
        return showMethod;
    }
}
