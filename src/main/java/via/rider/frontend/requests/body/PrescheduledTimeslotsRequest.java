/*
 * Sends the timeslot query's origin and destination as geopoints under the annotated JSON names,
 * on top of the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;

/**
 * Body of the prescheduled timeslots call; either location may be null.
 */
public class PrescheduledTimeslotsRequest extends BaseRequest {
    @JsonProperty("origin_geopoint")
    private final Coordinates mOrigin;
    @JsonProperty("destination_geopoint")
    private final Coordinates mDestination;

    /**
     * The locations come last, after the client request, with origin before destination; both are
     * Coordinates, so swapping them compiles and swaps the two JSON values.
     */
    public PrescheduledTimeslotsRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, Coordinates origin, Coordinates destination) {
        super(whosAsking, cityId, clientRequest);
        mOrigin = origin;
        mDestination = destination;
    }
}
