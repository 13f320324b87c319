/*
 * Names the purchase option by ID, a flag sent as item_to_buy and the payment method that pays, on
 * top of the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;

/**
 * Body of the purchase call for one purchase option.
 */
public class PurchaseRequest extends BaseRequest {
    @JsonProperty("purchase_option_id")
    private final Integer mPurchaseOptionId;
    @JsonProperty("item_to_buy")
    private final Boolean mItemToBuy;
    @JsonProperty("payment_method_info")
    private final PaymentMethodInfo mPaymentMethodInfo;

    /**
     * The city comes second and the client request fifth, just before the payment info; every
     * extra value is boxed or an object, so each may be null and is stored as given.
     */
    public PurchaseRequest(AccountSession whosAsking, Long cityId, Integer purchaseOptionId,
            Boolean itemToBuy, ClientRequest clientRequest, PaymentMethodInfo paymentMethodInfo) {
        super(whosAsking, cityId, clientRequest);
        mPurchaseOptionId = purchaseOptionId;
        mItemToBuy = itemToBuy;
        mPaymentMethodInfo = paymentMethodInfo;
    }
}
