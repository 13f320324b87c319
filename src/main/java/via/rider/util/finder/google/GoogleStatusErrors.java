/*
 * Turns a non-OK geocode status into an exception and logs a message for each status it lists. The
 * exception is returned for the caller to pass on, not thrown.
 */
package via.rider.util.finder.google;

import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.util.ViaLogger;

class GoogleStatusErrors {

    private static final ViaLogger LOG = ViaLogger.create(GoogleStatusErrors.class);

    /**
     * A null status (missing from the response) gives an exception without a status name.
     */
    static RuntimeException buildStatusError(GeocodeStatus status) {

        if (status == null) {
            return new RuntimeException("Google Geocode Failed with no status");
        }

        // Statuses not listed here, including OK, log nothing but still produce an exception.
        switch (status) {

            case OVER_QUERY_LIMIT:
                LOG.errorMessage("Query quota exceeded error in google predictions web api");
                break;
            case REQUEST_DENIED:
                LOG.errorMessage("Request denied in google predictions web api");
                break;
            case ZERO_RESULTS:
                LOG.errorMessage("Zero results from google predictions web api for type address");
                break;
            case INVALID_REQUEST:
                LOG.errorMessage("Invalid Request for url");
                break;
            case UNKNOWN_ERROR:
                LOG.errorMessage("Unknown Error");
                break;
        }

        // REQUEST_DENIED, for example, gives "Google Geocode Failed with REQUEST_DENIED".
        return new RuntimeException("Google Geocode Failed with " + status.name());
    }
}
