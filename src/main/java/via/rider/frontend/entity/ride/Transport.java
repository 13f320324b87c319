/*
 * Pairs a line id with a pickup station id, both kept as opaque strings exactly as the JSON gives
 * them and written back under the same keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Transport implements Serializable {

    /**
     * Strings, not numbers, so ids are never parsed or range-checked here.
     */
    private String lineId;
    private String pickupStationId;

    @JsonCreator
    public Transport(@JsonProperty("line_id") String lineId,
                     @JsonProperty("pickup_station_id") String pickupStationId) {
        this.lineId = lineId;
        this.pickupStationId = pickupStationId;
    }

    @JsonProperty("line_id")
    public String getLineId() {
        return lineId;
    }

    @JsonProperty("pickup_station_id")
    public String getPickupStationId() {
        return pickupStationId;
    }
}
