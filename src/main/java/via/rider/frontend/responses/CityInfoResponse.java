/*
 * Wraps the city_info object of a server reply. Jackson fills it through the constructor and
 * writes it back under the same key, while the uuid goes to the superclass.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.city.CityInfo;

public class CityInfoResponse extends BaseResponse {

    private CityInfo mCityInfo;

    @JsonCreator
    public CityInfoResponse(@JsonProperty("uuid") String uuid,
                            @JsonProperty("city_info") CityInfo cityInfo) {
        super(uuid);
        mCityInfo = cityInfo;
    }

    @JsonProperty("city_info")
    public CityInfo getCityInfo() {
        return mCityInfo;
    }
}
