/*
 * Adds the email string to the base fields; the constructor takes it second, before the city and
 * client request, and stores it as given.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the persona email check.
 */
public class ValidateEmailRequest extends BaseRequest {
    @JsonProperty("email")
    private final String mEmail;

    public ValidateEmailRequest(AccountSession whosAsking, String email, Long cityId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mEmail = email;
    }
}
