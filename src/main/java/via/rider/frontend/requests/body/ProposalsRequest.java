/*
 * Gathers everything the proposals call needs into one immutable body: the ride, the
 * ProposalParams of the request, the repoll flag, a free-form modifiers map and one nullable flag
 * per ride type. Each field reaches JSON through its @JsonProperty name; nothing is derived, so
 * the caller decides every value.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.components.timepicker.ProposalParams;

/**
 * Body of the proposals call: the ride request, the repoll flag, the ride modifiers
 * and the ride types the rider allows.
 */
public class ProposalsRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("ride_request")
    private final ProposalParams mRideRequest;
    /**
     * A primitive boolean, so is_repoll always carries true or false, whereas the boxed allow_*
     * flags may be null.
     */
    @JsonProperty("is_repoll")
    private final boolean mIsRepoll;
    @JsonProperty("allow_shared_rides")
    private final Boolean mAllowSharedRides;
    /**
     * The wildcard value type lets the map hold values of any type, which go to the serializer as
     * they are; the map is kept by reference, not copied.
     */
    @JsonProperty("ride_modifiers")
    private final Map<String, ?> mRideModifiers;
    @JsonProperty("allow_pool")
    private final Boolean mAllowPool;
    @JsonProperty("allow_schedule_later")
    private final Boolean mAllowScheduleLater;
    @JsonProperty("allow_express")
    private final Boolean mAllowExpress;
    @JsonProperty("allow_luxury")
    private final Boolean mAllowLuxury;
    @JsonProperty("allow_accessibility")
    private final Boolean mAllowAccessibility;
    @JsonProperty("allow_premium")
    private final Boolean mAllowPremium;

    /**
     * Fourteen parameters with long runs of the same Boolean type: allowPool, allowScheduleLater,
     * allowExpress, allowLuxury, allowAccessibility and allowPremium must be passed in exactly
     * this order, because a swap still compiles and silently sends the wrong flag.
     */
    public ProposalsRequest(AccountSession whosAsking, Long rideId, ProposalParams rideRequest,
            Long cityId, ClientRequest clientRequest, boolean isRepoll, Boolean allowSharedRides,
            Map<String, ?> rideModifiers, Boolean allowPool, Boolean allowScheduleLater,
            Boolean allowExpress, Boolean allowLuxury, Boolean allowAccessibility,
            Boolean allowPremium) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
        mRideRequest = rideRequest;
        mIsRepoll = isRepoll;
        mAllowSharedRides = allowSharedRides;
        mRideModifiers = rideModifiers;
        mAllowPool = allowPool;
        mAllowScheduleLater = allowScheduleLater;
        mAllowExpress = allowExpress;
        mAllowLuxury = allowLuxury;
        mAllowAccessibility = allowAccessibility;
        mAllowPremium = allowPremium;
    }
}
