/*
 * Immutable JSON body that wraps one Persona under new_persona, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.persona.Persona;

/**
 * Body of the add persona call.
 */
public class AddPersonaRequest2 extends BaseRequest {
    @JsonProperty("new_persona")
    private final Persona mPersona;

    /**
     * Unlike most bodies here, this one takes the persona before the city id in its argument list.
     */
    public AddPersonaRequest2(AccountSession whosAsking, Persona persona, Long cityId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mPersona = persona;
    }
}
