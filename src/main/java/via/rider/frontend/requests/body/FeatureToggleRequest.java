/*
 * Immutable JSON body that lists the payment method types the client can handle, sent with the
 * base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * Body of the feature toggle call, with the payment options the client supports.
 */
public class FeatureToggleRequest extends BaseRequest {
    /**
     * The caller's list is kept by reference, so later changes to that list show up in the sent
     * body.
     */
    @JsonProperty("supported_payment_methods")
    private final List<PaymentMethodType> mSupportedPaymentMethods;

    public FeatureToggleRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, List<PaymentMethodType> supportedPaymentMethods) {
        super(whosAsking, cityId, clientRequest);
        mSupportedPaymentMethods = supportedPaymentMethods;
    }
}
