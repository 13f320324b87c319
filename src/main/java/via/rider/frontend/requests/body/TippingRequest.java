package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;

/**
 * Body of the tipping calls: the ride, the tip as a value or a percentage (either may
 * be null) and the payment method that pays it.
 */
public class TippingRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("tip_value")
    private final Integer mTipValue;
    @JsonProperty("tip_percentage")
    private final Integer mTipPercentage;
    @JsonProperty("payment_method_info")
    private final PaymentMethodInfo mPaymentMethodInfo;

    public TippingRequest(AccountSession whosAsking, Long rideId, Integer tipValue,
            ClientRequest clientRequest, Integer tipPercentage, PaymentMethodInfo paymentMethodInfo) {
        super(whosAsking, null, clientRequest);
        mRideId = rideId;
        mTipValue = tipValue;
        mTipPercentage = tipPercentage;
        mPaymentMethodInfo = paymentMethodInfo;
    }
}
