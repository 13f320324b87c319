/*
 * Response naming a payment provider type and its client configuration, plus the uuid from
 * BaseResponse. The constructor binds payment_provider and result through parameter annotations,
 * and the getters expose them under the same keys. This class only pairs the ClientConfig with the
 * provider type; the configuration's contents are defined by ClientConfig.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.PaymentProviderType;

/**
 * A response containing a payment client data result.
 *
 */
public class PaymentClientDataResponse extends BaseResponse {

    private PaymentProviderType mPaymentProviderType;
    private ClientConfig mPaymentClientDataResult;

    public PaymentClientDataResponse(@JsonProperty("uuid") String uuid,
                                     @JsonProperty("payment_provider") PaymentProviderType type,
                                     @JsonProperty("result") ClientConfig paymentClientDataResult) {
        super(uuid);
        mPaymentProviderType = type;
        mPaymentClientDataResult = paymentClientDataResult;
    }


    @JsonProperty("result")
    public ClientConfig getPaymentClientDataResult() {
        return mPaymentClientDataResult;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProviderType() {
        return mPaymentProviderType;
    }
}
