/*
 * Shared parent of the server bodies. It holds the three fields every call sends, and subclasses
 * add their own through super, so each body serializes as these keys plus its own.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * The fields every server request carries: the session, the city and the client details, whose
 * client_state.client_ts the request signer reads. Calls that need nothing more send it as is.
 */
public class BaseRequest extends ApiRequestBody {
    @JsonProperty("whos_asking")
    private final AccountSession mWhosAsking;
    @JsonProperty("city_id")
    private final Long mCityId;
    @JsonProperty("client_details")
    private final ClientRequest mClientDetails;

    /**
     * whosAsking may be null: the sign-in and sign-up bodies in this package always pass null
     * because no session exists yet.
     */
    public BaseRequest(AccountSession whosAsking, Long cityId, ClientRequest clientDetails) {
        mWhosAsking = whosAsking;
        mCityId = cityId;
        mClientDetails = clientDetails;
    }
}
