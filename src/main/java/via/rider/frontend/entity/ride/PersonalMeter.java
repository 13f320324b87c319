/*
 * Pairs a meter reading with its currency, both kept as the server's strings. Nothing here parses,
 * rounds or converts them, so their formatting is whatever the JSON carried.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PersonalMeter implements Serializable {

    private String meter;
    private String currency;

    @JsonCreator
    public PersonalMeter(@JsonProperty("meter") String meter,
                         @JsonProperty("currency") String currency) {
        this.meter = meter;
        this.currency = currency;
    }

    @JsonProperty("meter")
    public String getMeter() {
        return meter;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }
}
