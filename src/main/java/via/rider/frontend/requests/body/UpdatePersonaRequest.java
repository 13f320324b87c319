/*
 * Sends the edited Persona under updated_persona together with the payment method information,
 * beside the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.persona.Persona;

/**
 * Body of the persona update call.
 */
public class UpdatePersonaRequest extends BaseRequest {
    @JsonProperty("updated_persona")
    private final Persona mPersona;
    @JsonProperty("payment_method_info")
    private final PaymentMethodInfo mPaymentMethodInfo;

    /**
     * The persona and the payment info are kept as references, not copied, and either may be null.
     */
    public UpdatePersonaRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, Persona persona, PaymentMethodInfo paymentMethodInfo) {
        super(whosAsking, cityId, clientRequest);
        mPersona = persona;
        mPaymentMethodInfo = paymentMethodInfo;
    }
}
