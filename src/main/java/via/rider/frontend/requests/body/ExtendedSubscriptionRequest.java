/*
 * Immutable JSON body that names one purchase option by its String id, beside the base request
 * fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the subscription details call for one purchase option.
 */
public class ExtendedSubscriptionRequest extends BaseRequest {
    @JsonProperty("purchase_option_id")
    private final String mPurchaseOptionId;

    /**
     * The purchase option id is a String, unlike the Long ids in the other bodies, and is stored
     * as given.
     */
    public ExtendedSubscriptionRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, String purchaseOptionId) {
        super(whosAsking, cityId, clientRequest);
        mPurchaseOptionId = purchaseOptionId;
    }
}
