/*
 * Describes one server-defined polygon: its id, owning city id, label, airport and whitelist
 * flags, and its outline as a list of Coordinates read from the points key. getGoogleTypLatLngList
 * turns that outline into Google Maps LatLng values.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A service polygon: its id, city, label and outline.
 */
public class LocationInfo {

    private Long id;
    private Long cityId;
    private String label;
    /**
     * Boxed flags, so a missing is_airport or manual_whitelist_selection stays null, and unboxing
     * the result of isAirport or isManualWhitelistSelection into a boolean then throws
     * NullPointerException.
     */
    private Boolean airport;
    private Boolean manualWhitelistSelection;
    /**
     * Outline vertices in the order they were received; the constructor stores the list as given,
     * without copying it.
     */
    private List<Coordinates> latLngList;

    @JsonCreator
    public LocationInfo(@JsonProperty("id") Long id,
                        @JsonProperty("city_id") Long cityId,
                        @JsonProperty("label") String label,
                        @JsonProperty("is_airport") Boolean airport,
                        @JsonProperty("manual_whitelist_selection") Boolean manualWhitelistSelection,
                        @JsonProperty("points") List<Coordinates> latLngList) {
        this.id = id;
        this.cityId = cityId;
        this.label = label;
        this.airport = airport;
        this.manualWhitelistSelection = manualWhitelistSelection;
        this.latLngList = latLngList;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("is_airport")
    public Boolean isAirport() {
        return airport;
    }

    @JsonProperty("manual_whitelist_selection")
    public Boolean isManualWhitelistSelection() {
        return manualWhitelistSelection;
    }

    @JsonProperty("points")
    public List<Coordinates> getLatLngList() {
        return latLngList;
    }

    /**
     * Returns a new list on every call and converts each vertex in order; a null outline yields an
     * empty list rather than null, so callers can iterate without a check.
     */
    @JsonIgnore
    public List<LatLng> getGoogleTypLatLngList() {
        List<LatLng> result = new ArrayList<>();
        if (latLngList != null) {
            for (Coordinates point : latLngList) {
                result.add(point.getGoogleStyleLatLng());
            }
        }
        return result;
    }
}
