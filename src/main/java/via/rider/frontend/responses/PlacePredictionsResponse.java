/*
 * Wraps a place-autocomplete reply: a GeocodeStatus and a list of PlacePrediction items read from
 * "predictions". Jackson builds it through the annotated constructor, and both getters expose the
 * stored values under their JSON names.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.frontend.entity.geocode.PlacePrediction;

public class PlacePredictionsResponse extends BaseResponse {
    private GeocodeStatus mStatus;
    /**
     * Holds PlacePrediction objects from "predictions", although getGeocodedAddressList is the
     * method that returns them.
     */
    private List<PlacePrediction> mGeocodedAddresses;

    @JsonCreator
    public PlacePredictionsResponse(@JsonProperty("uuid") String uuid,
                                    @JsonProperty("status") GeocodeStatus status,
                                    @JsonProperty("predictions") List<PlacePrediction> geocodedAddresses) {
        super(uuid);

        mStatus = status;
        mGeocodedAddresses = geocodedAddresses;
    }

    @JsonProperty("predictions")
    public List<PlacePrediction> getGeocodedAddressList() {
        return mGeocodedAddresses;
    }

    @JsonProperty("status")
    public GeocodeStatus getStatus() {
        return mStatus;
    }
}
