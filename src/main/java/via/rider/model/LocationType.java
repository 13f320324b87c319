package via.rider.model;

/**
 * Type of location to center on map.
 */
public enum LocationType {

    /**
     * User location on map.
     */
    LOCATION,

    /**
     * Car location on map.
     */
    CAR,
}
