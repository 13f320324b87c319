/*
 * Immutable JSON body that names the persona to make active by its id, beside the base request
 * fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the active persona choice.
 */
public class ChoosePersonaRequest extends BaseRequest {
    @JsonProperty("persona_id")
    private final Long mPersonaId;

    /**
     * The persona id is stored as given, so a null reaches serialization unchanged.
     */
    public ChoosePersonaRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, Long personaId) {
        super(whosAsking, cityId, clientRequest);
        mPersonaId = personaId;
    }
}
