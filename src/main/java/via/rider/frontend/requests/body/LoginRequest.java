/*
 * Immutable JSON body that carries an email, a password and a location, beside the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;

/**
 * Body of the login call; there is no session yet.
 */
public class LoginRequest extends BaseRequest {
    @JsonProperty("email")
    private final String mEmail;
    @JsonProperty("password")
    private final String mPassword;
    @JsonProperty("location")
    private final Coordinates mLocation;

    public LoginRequest(String email, String password, Long cityId, ClientRequest clientRequest,
            Coordinates location) {
        // Passes null as the session to BaseRequest, so this body never carries one. The email and
        // password are plain Strings stored as given.
        super(null, cityId, clientRequest);
        mEmail = email;
        mPassword = password;
        mLocation = location;
    }
}
