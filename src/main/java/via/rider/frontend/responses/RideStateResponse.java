/*
 * Holds a snapshot of the rider's ride state, along with the uuid from BaseResponse. It includes
 * the current ride details, prescheduled rides and their count, app and account commands, pricing,
 * pending status, supplier, boarding pass, passenger count change, support button config, and
 * several messages and ids. Jackson builds it through the single annotated constructor, whose
 * eighteen parameters each name a JSON key. Fields are assigned once there and read through
 * getters annotated with the same keys. Reference values are stored as given, so an absent key
 * leaves the matching field null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.commands.AppCommands;
import via.rider.frontend.entity.ride.BoardingPass;
import via.rider.frontend.entity.ride.PassengerCountChange;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.RideBoardedStatus;
import via.rider.frontend.entity.support.SupportButtonConfig;

/**
 * Represents the response to a Ride State Request.
 */
public class RideStateResponse extends BaseResponse implements Serializable {

    /**
     * Keeps the list reference passed to the constructor, and the getter hands back that same
     * list, so a change made through one holder is seen by all.
     */
    private List<PrescheduledRide> prescheduledRides;
    private RideDetails currentRideDetails;
    private AppCommands appCommands;
    /**
     * Read from account_commands into an AccountSecurityPrompt, a type taken from this same
     * package because it has no import.
     */
    private AccountSecurityPrompt accountCommands;

    /**
     * The only final field, so the compiler guarantees it is never reassigned. The other fields
     * are non-final, but this class gives them no setters.
     */
    private final PricingBreakdown pricingBreakDown;
    private RideStatus pendingRideStatus;
    private String noAvailableDriverMessage;
    private Long proposalId;
    private RideSupplier rideSupplier;
    /**
     * Bound to the key long_eta_diff_msg, which the getter also uses. The Java names do not spell
     * out the key, so look it up by the annotation.
     */
    private String mLongEtaDissMsg;
    /**
     * Boxed Integer kept apart from prescheduledRides, so it can be null while the list is
     * present. Nothing here checks it against the list's size.
     */
    private Integer mPrescheduledRidesCount;
    /**
     * Filled from feedback_ride through the constructor argument feedbackRideId; it is null when
     * the response names no feedback ride.
     */
    private Long mFeedbackRide;
    private String mRouteIdentifier;
    private BoardingPass boardingPass;
    /**
     * Set from the constructor argument passengerCountChange and exposed again under the key
     * passenger_count_change.
     */
    private PassengerCountChange passengerCountChangeInfo;

    private SupportButtonConfig mTripSupport;

    private RideBoardedStatus mTaboolaNewsfeedConfig;

    @JsonCreator
    public RideStateResponse(@JsonProperty("uuid") String uuid,
                             @JsonProperty("current_ride_details") RideDetails currentRideDetails,
                             @JsonProperty("prescheduled_rides") List<PrescheduledRide> prescheduledRides,
                             @JsonProperty("app_commands") AppCommands appCommands,
                             @JsonProperty("account_commands") AccountSecurityPrompt accountCommands,
                             @JsonProperty("pricing_breakdown") PricingBreakdown pricingBreakDown,
                             @JsonProperty("pending_ride_status") RideStatus pendingRideStatus,
                             @JsonProperty("no_available_driver_message") String noAvailableDriverMessage,
                             @JsonProperty("proposal_id") Long proposalId,
                             @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                             @JsonProperty("long_eta_diff_msg") String longEtaDissMsg,
                             @JsonProperty("prescheduled_rides_count") Integer prescheduledRidesCount,
                             @JsonProperty("feedback_ride") Long feedbackRideId,
                             @JsonProperty("route_identifier") String routeIdentifier,
                             @JsonProperty("boarding_pass") BoardingPass boardingPass,
                             @JsonProperty("passenger_count_change") PassengerCountChange passengerCountChange,
                             @JsonProperty("trip_support") SupportButtonConfig tripSupport,
                             @JsonProperty("taboola_newsfeed") RideBoardedStatus taboolaNewsfeedConfig
                             ) {
        // The uuid goes to BaseResponse first, since Java requires the super call before any field
        // assignment.
        super(uuid);
        this.prescheduledRides = prescheduledRides;
        this.currentRideDetails = currentRideDetails;
        this.appCommands = appCommands;
        this.accountCommands = accountCommands;

        this.pricingBreakDown = pricingBreakDown;
        this.pendingRideStatus = pendingRideStatus;
        this.noAvailableDriverMessage = noAvailableDriverMessage;
        this.proposalId = proposalId;
        this.rideSupplier = rideSupplier;
        this.mLongEtaDissMsg = longEtaDissMsg;
        this.mPrescheduledRidesCount = prescheduledRidesCount;
        this.mFeedbackRide = feedbackRideId;
        this.mRouteIdentifier = routeIdentifier;
        this.boardingPass = boardingPass;
        this.passengerCountChangeInfo = passengerCountChange;
        this.mTripSupport = tripSupport;
        this.mTaboolaNewsfeedConfig = taboolaNewsfeedConfig;
    }

    @JsonProperty("account_commands")
    public AccountSecurityPrompt getAccountCommands() {
        return accountCommands;
    }

    @JsonProperty("app_commands")
    public AppCommands getAppCommands() {
        return appCommands;
    }

    @JsonProperty("boarding_pass")
    public BoardingPass getBoardingPass() {
        return boardingPass;
    }

    @JsonProperty("current_ride_details")
    public RideDetails getCurrentRideDetails() {
        return currentRideDetails;
    }

    @JsonProperty("feedback_ride")
    public Long getFeedbackRide() {
        return mFeedbackRide;
    }

    @JsonProperty("long_eta_diff_msg")
    public String getLongEtaDissMsg() {
        return mLongEtaDissMsg;
    }

    @JsonProperty("no_available_driver_message")
    public String getNoAvailableDriverMessage() {
        return noAvailableDriverMessage;
    }

    @JsonProperty("passenger_count_change")
    public PassengerCountChange getPassengerCountChangeInfo() {
        return passengerCountChangeInfo;
    }

    @JsonProperty("pending_ride_status")
    public RideStatus getPendingRideStatus() {
        return pendingRideStatus;
    }

    @JsonProperty("prescheduled_rides")
    public List<PrescheduledRide> getPrescheduledRides() {
        return prescheduledRides;
    }

    @JsonProperty("prescheduled_rides_count")
    public Integer getPrescheduledRidesCount() {
        return mPrescheduledRidesCount;
    }

    @JsonProperty("pricing_breakdown")
    public PricingBreakdown getPricingBreakDown() {
        return pricingBreakDown;
    }

    @JsonProperty("proposal_id")
    public Long getProposalId() {
        // Boxed Long, so it reads null when proposal_id is absent rather than defaulting to zero.
        return proposalId;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("route_identifier")
    public String getRouteIdentifier() {
        return mRouteIdentifier;
    }

    @JsonProperty("trip_support")
    public SupportButtonConfig getTripSupport() {
        return mTripSupport;
    }

    @JsonProperty("taboola_newsfeed")
    public RideBoardedStatus getTaboolaNewsfeedConfig() {
        return null;
    }
}
