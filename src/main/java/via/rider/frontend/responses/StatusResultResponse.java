/*
 * Pairs a geocode status with a place result, plus the uuid from BaseResponse. The annotated
 * constructor binds status and result, and the getters emit them under the same keys. Neither
 * value is checked, so a response can hold a status alongside a null result.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.frontend.entity.places.PlaceResult;

public class StatusResultResponse extends BaseResponse {

    private GeocodeStatus mStatus;
    private PlaceResult mResult;

    @JsonCreator
    public StatusResultResponse (@JsonProperty("uuid") String uuid, @JsonProperty("status") GeocodeStatus status, @JsonProperty("result") PlaceResult result) {
        super(uuid);
        mStatus = status;
        mResult = result;
    }

    @JsonProperty("result")
    public PlaceResult getResult () {
        return mResult;
    }

    @JsonProperty("status")
    public GeocodeStatus getStatus () {
        return mStatus;
    }
}
