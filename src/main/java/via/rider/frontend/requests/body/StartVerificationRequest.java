/*
 * Sends the phone number, its country code and the chosen way of communication on top of the base
 * fields; the number and the code go as separate strings, not joined.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.address.model.VerificationMethod;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the phone verification start call.
 */
public class StartVerificationRequest extends BaseRequest {
    @JsonProperty("phone_number")
    private final String mPhoneNumber;
    @JsonProperty("country_code")
    private final String mCountryCode;
    /**
     * The JSON key is way_of_communication although the field holds a VerificationMethod; how that
     * value is written depends on that type.
     */
    @JsonProperty("way_of_communication")
    private final VerificationMethod mVerificationMethod;

    /**
     * The city comes last, after the phone fields, unlike most sibling bodies.
     */
    public StartVerificationRequest(AccountSession whosAsking, ClientRequest clientRequest,
            String phoneNumber, String countryCode, VerificationMethod verificationMethod,
            Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mPhoneNumber = phoneNumber;
        mCountryCode = countryCode;
        mVerificationMethod = verificationMethod;
    }
}
