/*
 * Holds a pair of header and body texts. PricingRideType binds it from the pricing_message key
 * rather than a key matching this class name, and both strings stay null when absent.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PricingRideDetails implements Serializable {

    private String header;
    private String body;

    @JsonCreator
    public PricingRideDetails(@JsonProperty("header") String header,
                              @JsonProperty("body") String body) {
        this.header = header;
        this.body = body;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }
}
