/*
 * Holds three promotional header texts read from a server reply: one for buying more ride credit
 * and a header and sub-header for a sharing box. All are final strings set once through the
 * Jackson constructor and returned under the same JSON keys.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PromoHeadersResponse extends BaseResponse {
    private final String buyMoreRideCreditHeader;
    /**
     * The JSON keys are "spread_the_love_header" and "spread_the_love_sub_header", without the
     * "box" that the field names contain. Renaming a field changes no JSON, but changing a key
     * means editing both the constructor parameter and the getter.
     */
    private final String spreadTheLoveBoxHeader;
    private final String spreadTheLoveBoxSubHeader;

    @JsonCreator
    public PromoHeadersResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("buy_more_ride_credit_header") String buyMoreRideCreditHeader,
                                @JsonProperty("spread_the_love_header") String spreadTheLoveBoxHeader,
                                @JsonProperty("spread_the_love_sub_header") String spreadTheLoveBoxSubHeader) {
        super(uuid);
        this.buyMoreRideCreditHeader = buyMoreRideCreditHeader;
        this.spreadTheLoveBoxHeader = spreadTheLoveBoxHeader;
        this.spreadTheLoveBoxSubHeader = spreadTheLoveBoxSubHeader;
    }

    @JsonProperty("buy_more_ride_credit_header")
    public String getBuyMoreRideCreditHeader() {
        return buyMoreRideCreditHeader;
    }

    @JsonProperty("spread_the_love_header")
    public String getSpreadTheLoveBoxHeader() {
        return spreadTheLoveBoxHeader;
    }

    @JsonProperty("spread_the_love_sub_header")
    public String getSpreadTheLoveBoxSubHeader() {
        return spreadTheLoveBoxSubHeader;
    }
}
