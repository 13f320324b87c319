/*
 * Immutable JSON body that carries an email and a phone number, beside the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.client.ClientRequest;

/**
 * Body of the forgot password call; the rider is not signed in, so there is no
 * session.
 */
public class ForgotPasswordRequest extends BaseRequest {
    @JsonProperty("email")
    private final String mEmail;
    @JsonProperty("phone_number")
    private final String mPhoneNumber;

    /**
     * The constructor does not require either identifier to be set, so a null in one or both is
     * passed on.
     */
    public ForgotPasswordRequest(String email, String phoneNumber, ClientRequest clientRequest,
            Long cityId) {
        super(null, cityId, clientRequest);
        mEmail = email;
        mPhoneNumber = phoneNumber;
    }
}
