/*
 * Maps the city object from JSON to five fields through a Jackson creator and writes the same
 * snake_case keys back through the getters.
 */
package via.rider.frontend.entity.city;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.Coordinates;

/**
 * The city the rider is in: its id, name, centre and bounding corners.
 */
public class CityInfo implements Serializable {

    /**
     * A Long rather than a long, so an absent city_id stays null and must be checked before
     * unboxing.
     */
    private Long cityId;
    private String cityName;
    private Coordinates cityCenter;
    /**
     * The min and max points are stored as received, with no check of how they relate to each
     * other or to the centre.
     */
    private Coordinates cityMinPt;
    private Coordinates cityMaxPt;

    @JsonCreator
    public CityInfo(@JsonProperty("city_id") Long cityId,
                    @JsonProperty("city_name") String cityName,
                    @JsonProperty("city_center") Coordinates cityCenter,
                    @JsonProperty("city_min_pt") Coordinates cityMinPt,
                    @JsonProperty("city_max_pt") Coordinates cityMaxPt) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityCenter = cityCenter;
        this.cityMinPt = cityMinPt;
        this.cityMaxPt = cityMaxPt;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("city_name")
    public String getCityName() {
        return cityName;
    }

    @JsonProperty("city_center")
    public Coordinates getCityCenter() {
        return cityCenter;
    }

    @JsonProperty("city_min_pt")
    public Coordinates getCityMinPt() {
        return cityMinPt;
    }

    @JsonProperty("city_max_pt")
    public Coordinates getCityMaxPt() {
        return cityMaxPt;
    }
}
