/*
 * Maps the ride attached to a payment-history entry, from its id and pickup time to its supplier
 * and support prompt, each under one snake_case key used by both the creator and the matching
 * getter. Every value has an object type, so keys the server omits stay null.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.ride.RideSupplier;

public class RideHistoryDetails implements Serializable {

    private Long rideId;
    /**
     * A Double as sent under pickup_ts, with no unit conversion here.
     */
    private Double pickupTs;
    private PersonaType personaType;
    /**
     * Addresses arrive as lists of strings rather than one string; both lists are kept as
     * received, not copied.
     */
    private List<String> originAddress;
    private List<String> destinationAddress;
    private String driverName;
    /**
     * Read from n_passengers; an Integer, so a missing count is null rather than zero, and
     * unboxing it then throws.
     */
    private Integer passengersCount;
    /**
     * The cost comes only as a preformatted string; no numeric amount is held here.
     */
    private String rideCostStr;
    private RideSupplier rideSupplier;
    /**
     * Null when the JSON has no live_support_component, so check it before reading its title or
     * button text.
     */
    private LiveSupportComponent liveSupportComponent;

    @JsonCreator
    public RideHistoryDetails(@JsonProperty("ride_id") Long rideId,
                              @JsonProperty("pickup_ts") Double pickupTs,
                              @JsonProperty("persona_type") PersonaType personaType,
                              @JsonProperty("origin_address") List<String> originAddress,
                              @JsonProperty("destination_address") List<String> destinationAddress,
                              @JsonProperty("driver_name") String driverName,
                              @JsonProperty("n_passengers") Integer passengersCount,
                              @JsonProperty("ride_cost_str") String rideCostStr,
                              @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                              @JsonProperty("live_support_component") LiveSupportComponent liveSupportComponent) {
        this.rideId = rideId;
        this.pickupTs = pickupTs;
        this.personaType = personaType;
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
        this.driverName = driverName;
        this.passengersCount = passengersCount;
        this.rideCostStr = rideCostStr;
        this.rideSupplier = rideSupplier;
        this.liveSupportComponent = liveSupportComponent;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("pickup_ts")
    public Double getPickupTs() {
        return pickupTs;
    }

    @JsonProperty("persona_type")
    public PersonaType getPersonaType() {
        return personaType;
    }

    @JsonProperty("origin_address")
    public List<String> getOriginAddress() {
        return originAddress;
    }

    @JsonProperty("destination_address")
    public List<String> getDestinationAddress() {
        return destinationAddress;
    }

    @JsonProperty("driver_name")
    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("n_passengers")
    public Integer getPassengersCount() {
        return passengersCount;
    }

    @JsonProperty("ride_cost_str")
    public String getRideCostStr() {
        return rideCostStr;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    @JsonProperty("live_support_component")
    public LiveSupportComponent getLiveSupportComponent() {
        return liveSupportComponent;
    }
}
