/*
 * Summarises one ride: its id, when it happened as an OccurrenceDescription of text plus
 * timestamp, the charge as a ready-made string, and origin and destination texts. Values come from
 * JSON and are returned unchanged; the getters reuse the creator's keys.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideSummary implements Serializable {

    /**
     * Boxed Long, so an absent ride_id stays null.
     */
    private Long rideId;
    /**
     * Field name differs from its key ride_occurrence_descriptor.
     */
    private OccurrenceDescription rideOccurrenceDescription;
    /**
     * Already formatted by the sender; no amount or currency is computed here.
     */
    private String amountChargedStr;
    private String origin;
    private String destination;

    @JsonCreator
    public RideSummary(@JsonProperty("ride_id") Long rideId,
                       @JsonProperty("ride_occurrence_descriptor") OccurrenceDescription rideOccurrenceDescription,
                       @JsonProperty("amount_charged_str") String amountChargedStr,
                       @JsonProperty("origin") String origin,
                       @JsonProperty("destination") String destination) {
        this.rideId = rideId;
        this.rideOccurrenceDescription = rideOccurrenceDescription;
        this.amountChargedStr = amountChargedStr;
        this.origin = origin;
        this.destination = destination;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_occurrence_descriptor")
    public OccurrenceDescription getRideOccurrenceDescription() {
        return rideOccurrenceDescription;
    }

    @JsonProperty("amount_charged_str")
    public String getAmountChargedStr() {
        return amountChargedStr;
    }

    @JsonProperty("origin")
    public String getOrigin() {
        return origin;
    }

    @JsonProperty("destination")
    public String getDestination() {
        return destination;
    }

    /**
     * Immutable pair of display text and a numeric timestamp, both nullable.
     */
    public static class OccurrenceDescription implements Serializable {
        private final String text;
        /**
         * A Double whose unit is not fixed by this code; it is stored as received.
         */
        private final Double timestamp;

        @JsonCreator
        public OccurrenceDescription(@JsonProperty("text") String text, @JsonProperty("timestamp") Double timestamp) {
            this.text = text;
            this.timestamp = timestamp;
        }

        public String getText() {
            return text;
        }

        public Double getTimestamp() {
            return timestamp;
        }
    }
}
