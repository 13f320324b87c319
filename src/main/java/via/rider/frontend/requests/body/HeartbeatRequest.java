/*
 * Immutable JSON body that holds a ride id, a batch of location samples, the battery level and a
 * background flag, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.LocationSample;

/**
 * Body of the heartbeat: the current ride, the latest locations and the client
 * conditions.
 */
public class HeartbeatRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("locations")
    private final List<LocationSample> mLocations;
    /**
     * This is a boxed Integer, so it can be null, while the primitive background flag is always
     * true or false.
     */
    @JsonProperty("client_battery_level")
    private final Integer mBatteryLevel;
    @JsonProperty("is_background")
    private final boolean mBackground;

    /**
     * The location list is kept by reference. The ride id comes after the client details in the
     * argument order, though it is assigned first.
     */
    public HeartbeatRequest(AccountSession whosAsking, Long cityId, List<LocationSample> locations,
            ClientRequest clientRequest, Long rideId, Integer batteryLevel, boolean background) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
        mLocations = locations;
        mBatteryLevel = batteryLevel;
        mBackground = background;
    }
}
