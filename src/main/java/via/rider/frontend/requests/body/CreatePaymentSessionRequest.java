/*
 * Immutable JSON body that names a payment provider and its client data, beside the base request
 * fields. A helper writes the whole body, including the inherited fields, to a JSON string.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentProviderType;

/**
 * Body of the payment session call: the payment provider and the client data it produced.
 */
public class CreatePaymentSessionRequest extends BaseRequest {
    @JsonProperty("payment_provider")
    private final PaymentProviderType mPaymentProvider;
    @JsonProperty("client_data")
    private final ClientData mClientData;

    public CreatePaymentSessionRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest,
            PaymentProviderType paymentProvider, ClientData clientData) {
        super(whosAsking, cityId, clientRequest);
        mPaymentProvider = paymentProvider;
        mClientData = clientData;
    }

    /**
     * The body as JSON, for the logs; an empty string when it cannot be written.
     */
    public String obtainString() {
        try {
            // A new ObjectMapper with default settings is made on each call, so this string
            // follows only the @JsonProperty annotations here and in BaseRequest. No settings of
            // whatever mapper sends the request apply to it.
            return new ObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // The exception is dropped here, neither logged nor rethrown.
            return "";
        }
    }
}
