/*
 * Response carrying ride details, a ride supplier, a header and a message for accepting, plus the
 * uuid from BaseResponse. The annotated constructor maps ride_details, ride_supplier, header and
 * accept_proposal_message to four final fields, and the getters write them back under the same
 * keys. No field is checked or defaulted, so a key missing from the JSON leaves its getter
 * returning null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideSupplier;

public class ProposalResponse extends BaseResponse {
    private final RideDetails rideDetails;
    private final RideSupplier rideSupplier;
    private final String header;
    private final String acceptProposalMessage;

    @JsonCreator
    public ProposalResponse(@JsonProperty("uuid") String uuid, @JsonProperty("ride_details") RideDetails rideDetails, @JsonProperty("ride_supplier") RideSupplier rideSupplier, @JsonProperty("header") String header, @JsonProperty("accept_proposal_message") String acceptProposalMessage) {
        super(uuid);
        this.rideDetails = rideDetails;
        this.rideSupplier = rideSupplier;
        this.header = header;
        this.acceptProposalMessage = acceptProposalMessage;
    }

    @JsonProperty("accept_proposal_message")
    public String getAcceptProposalMessage() {
        return acceptProposalMessage;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("ride_details")
    public RideDetails getRideDetails() {
        return rideDetails;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }
}
