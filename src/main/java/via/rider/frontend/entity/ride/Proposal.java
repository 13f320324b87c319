/*
 * Binds one bookable proposal: its id, the ride it would create as a nested RideInfo, an expiry
 * value, and a set of display flags and icon names. It does not change after construction and sits
 * inside PricingRideType under the proposal key.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Proposal implements Serializable {

    /**
     * Long rather than long, so a missing proposal_id leaves null, and unboxing it in a caller
     * throws.
     */
    private Long proposalId;
    private RideInfo rideInfo;
    /**
     * Stored as received; this class never counts it down or compares it to a clock.
     */
    private Double timeToExpiry;
    /**
     * The only wrapper flag here: null means the key was absent, unlike the primitive flags below,
     * which become false.
     */
    private Boolean highWay;
    private boolean lowEmission;
    /**
     * The field and the getter are both named isNew, so Jackson on its own would infer a property
     * called new; the annotations pin it to is_new.
     */
    private boolean isNew;
    private boolean sharedTaxiBeta;
    private boolean qrBadgeDisplayed;
    /**
     * Icon names are passed through as strings; nothing here checks them against any set of icons.
     */
    private String iconNamePickupDetails;
    private String iconNameDropoffDetails;

    @JsonCreator
    public Proposal(@JsonProperty("proposal_id") Long proposalId,
                    @JsonProperty("ride_info") RideInfo rideInfo,
                    @JsonProperty("time_to_expiry") Double timeToExpiry,
                    @JsonProperty("is_highway") Boolean highWay,
                    @JsonProperty("is_low_emission") boolean lowEmission,
                    @JsonProperty("is_new") boolean isNew,
                    @JsonProperty("is_shared_taxi_beta") boolean sharedTaxiBeta,
                    @JsonProperty("is_qr_badge_displayed") boolean qrBadgeDisplayed,
                    @JsonProperty("icon_name_pickup_details") String iconNamePickupDetails,
                    @JsonProperty("icon_name_dropoff_details") String iconNameDropoffDetails) {
        this.proposalId = proposalId;
        this.rideInfo = rideInfo;
        this.timeToExpiry = timeToExpiry;
        this.highWay = highWay;
        this.lowEmission = lowEmission;
        this.isNew = isNew;
        this.sharedTaxiBeta = sharedTaxiBeta;
        this.qrBadgeDisplayed = qrBadgeDisplayed;
        this.iconNamePickupDetails = iconNamePickupDetails;
        this.iconNameDropoffDetails = iconNameDropoffDetails;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        return proposalId;
    }

    @JsonProperty("ride_info")
    public RideInfo getRideInfo() {
        return rideInfo;
    }

    @JsonProperty("time_to_expiry")
    public Double getTimeToExpiry() {
        return timeToExpiry;
    }

    @JsonProperty("is_highway")
    public Boolean isHighWay() {
        return highWay;
    }

    @JsonProperty("is_low_emission")
    public boolean isLowEmission() {
        return lowEmission;
    }

    @JsonProperty("is_new")
    public boolean isNew() {
        return isNew;
    }

    @JsonProperty("is_shared_taxi_beta")
    public boolean isSharedTaxiBeta() {
        return sharedTaxiBeta;
    }

    @JsonProperty("is_qr_badge_displayed")
    public boolean isQrBadgeDisplayed() {
        return qrBadgeDisplayed;
    }

    @JsonProperty("icon_name_pickup_details")
    public String getIconNamePickupDetails() {
        return iconNamePickupDetails;
    }

    @JsonProperty("icon_name_dropoff_details")
    public String getIconNameDropoffDetails() {
        return iconNameDropoffDetails;
    }
}
