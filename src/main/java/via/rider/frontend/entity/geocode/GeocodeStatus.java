/*
 * Jackson matches these constants by exact name against the incoming status string.
 */
package via.rider.frontend.entity.geocode;

/**
 * Status of a Google geocoding, places or directions answer.
 */
public enum GeocodeStatus {
    OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN_ERROR
}
