package via.rider.model;

/**
 * Source of update for displayed car location on map.
 */
public enum CarLocationSource {
    /**
     * Update received because of driver's reported current location.
     */
    CURRENT_CAR_LOCATION,
    /**
     * Update calculated by car information found in routes response when carDropoff location is set.
     */
    CAR_DROPOFF
}
