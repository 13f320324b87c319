/*
 * Adds the code the rider typed, under promo_code, to the base fields; the string is stored
 * exactly as passed, with no trimming or case change.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the promo code call.
 */
public class PromoCodeRequest extends BaseRequest {
    @JsonProperty("promo_code")
    private final String mPromoCode;

    public PromoCodeRequest(AccountSession whosAsking, Long cityId, String promoCode,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mPromoCode = promoCode;
    }
}
