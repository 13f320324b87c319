/*
 * Server feature flags for trip booking, read once through the Jackson creator and exposed only
 * through read-only getters. Several Java names differ from their JSON keys; for example,
 * blockEditRecurringRides is read from "block_edit_prescheduled_recurring_rides". The key on the
 * constructor parameter and the key on the getter must therefore stay identical.
 */
package via.rider.frontend.entity.trip;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TripFeatureToggles implements Serializable {

    /**
     * Primitive flags: with Jackson's default settings, a key that is missing or null is read as
     * false, so every feature stays off unless the server turns it on.
     */
    private boolean plusOneTypesEnabled;
    private boolean callPlusOneTypesOnLaunch;
    private boolean supportTravelReasons;
    private boolean blockEditRecurringRides;
    private boolean shouldBlockOnDemandBooking;
    private boolean showInternalPoiOverlayOnRiderMap;

    /**
     * Every flag has to be supplied here, because the class has no other constructor and no
     * setters.
     */
    @JsonCreator
    public TripFeatureToggles(@JsonProperty("enable_plus_one_types") boolean plusOneTypesEnabled,
                              @JsonProperty("call_plus_one_types_on_launch") boolean callPlusOneTypesOnLaunch,
                              @JsonProperty("support_travel_reasons") boolean supportTravelReasons,
                              @JsonProperty("block_edit_prescheduled_recurring_rides") boolean blockEditRecurringRides,
                              @JsonProperty("block_on_demand_booking") boolean shouldBlockOnDemandBooking,
                              @JsonProperty("show_internal_poi_overlay_on_rider_map") boolean showInternalPoiOverlayOnRiderMap) {
        this.plusOneTypesEnabled = plusOneTypesEnabled;
        this.callPlusOneTypesOnLaunch = callPlusOneTypesOnLaunch;
        this.supportTravelReasons = supportTravelReasons;
        this.blockEditRecurringRides = blockEditRecurringRides;
        this.shouldBlockOnDemandBooking = shouldBlockOnDemandBooking;
        this.showInternalPoiOverlayOnRiderMap = showInternalPoiOverlayOnRiderMap;
    }

    @JsonProperty("enable_plus_one_types")
    public boolean isPlusOneTypesEnabled() {
        return plusOneTypesEnabled;
    }

    @JsonProperty("call_plus_one_types_on_launch")
    public boolean isCallPlusOneTypesOnLaunch() {
        return callPlusOneTypesOnLaunch;
    }

    @JsonProperty("support_travel_reasons")
    public boolean isSupportTravelReasons() {
        return supportTravelReasons;
    }

    @JsonProperty("block_edit_prescheduled_recurring_rides")
    public boolean isBlockEditRecurringRides() {
        return blockEditRecurringRides;
    }

    /**
     * This getter starts with neither "is" nor "get", so Jackson finds it only through this
     * annotation; without it the flag would be dropped when the object is written.
     */
    @JsonProperty("block_on_demand_booking")
    public boolean shouldBlockOnDemandBooking() {
        return shouldBlockOnDemandBooking;
    }

    @JsonProperty("show_internal_poi_overlay_on_rider_map")
    public boolean isShowInternalPoiOverlayOnRiderMap() {
        return showInternalPoiOverlayOnRiderMap;
    }
}
