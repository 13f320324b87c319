/*
 * Immutable JSON body that carries the new account details and a location, beside the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.profile.AccountCreationRequest;

/**
 * Body of the account creation call; there is no session yet.
 */
public class CreateAccountRequest extends BaseRequest {
    @JsonProperty("new_rider_account")
    private final AccountCreationRequest mNewRiderAccount;
    @JsonProperty("location")
    private final Coordinates mLocation;

    public CreateAccountRequest(AccountCreationRequest newRiderAccount,
            ClientRequest clientRequest, Long cityId, Coordinates location) {
        // whosAsking is always null here, so the whos_asking key holds no session. The location
        // sits beside the account object, not inside it.
        super(null, cityId, clientRequest);
        mNewRiderAccount = newRiderAccount;
        mLocation = location;
    }
}
