/*
 * Immutable JSON body for checking an account before sign-in. Two constructors build it: the short
 * one for a plain check, and the full one when an external login supplies extra rider details.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.profile.ExternalAccountLink;

/**
 * Body of the new account check; there is no session yet. An account that signs up through an
 * external login also sends the email, the name and the link that the login gave.
 */
public class CheckAccountRequest extends BaseRequest {
    @JsonProperty("rider_account")
    private final RiderAccountRequest mRiderAccount;
    @JsonProperty("email")
    private final String mEmail;
    @JsonProperty("person_name")
    private final PersonName mPersonName;
    @JsonProperty("external_login_details")
    private final ExternalAccountLink mExternalLoginDetails;

    /**
     * Delegates to the full constructor with the email, person name and external login details all
     * null, keeping only the account, city and client details.
     */
    public CheckAccountRequest(RiderAccountRequest riderAccount, Long cityId, ClientRequest clientRequest) {
        this(riderAccount, null, null, clientRequest, cityId, null);
    }

    public CheckAccountRequest(RiderAccountRequest riderAccount, String email, PersonName personName,
            ClientRequest clientRequest, Long cityId, ExternalAccountLink externalLoginDetails) {
        // Both constructors reach this line, so the whos_asking field never holds a session in
        // this body.
        super(null, cityId, clientRequest);
        mRiderAccount = riderAccount;
        mEmail = email;
        mPersonName = personName;
        mExternalLoginDetails = externalLoginDetails;
    }
}
