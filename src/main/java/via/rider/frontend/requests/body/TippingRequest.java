/*
 * Describes one tip for a ride: the preset that was picked or a custom amount, and how it is paid.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;

/**
 * Body of the tipping calls: the ride, the tip as the chosen option's index or a custom amount
 * in cents (either may be null) and the payment method that pays it.
 */
public class TippingRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("chosen_index")
    private final Integer mChosenIndex;
    /**
     * Cents, so a tip of 5.50 in the currency is sent as 550.
     */
    @JsonProperty("custom_cents_amount")
    private final Integer mCustomCentsAmount;
    @JsonProperty("payment_method_info")
    private final PaymentMethodInfo mPaymentMethodInfo;

    public TippingRequest(AccountSession whosAsking, Long rideId, Integer chosenIndex,
            ClientRequest clientRequest, Integer customCentsAmount, PaymentMethodInfo paymentMethodInfo) {
        // The city is always null here; the constructor has no cityId parameter, so no caller can
        // set one.
        super(whosAsking, null, clientRequest);
        mRideId = rideId;
        mChosenIndex = chosenIndex;
        mCustomCentsAmount = customCentsAmount;
        mPaymentMethodInfo = paymentMethodInfo;
    }
}
