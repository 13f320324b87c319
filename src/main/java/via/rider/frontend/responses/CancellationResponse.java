/*
 * Holds a server reply that carries a ride cancellation. Jackson builds it through the annotated
 * constructor, which passes the uuid to the superclass and keeps the Cancellation for its getter.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Cancellation;

public class CancellationResponse extends BaseResponse {

    private Cancellation cancellation;

    @JsonCreator
    public CancellationResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("cancellation") Cancellation cancellation) {
        super(uuid);
        this.cancellation = cancellation;
    }

    @JsonProperty("cancellation")
    public Cancellation getCancellation() {
        return cancellation;
    }

}
