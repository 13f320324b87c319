/*
 * Immutable JSON body that carries the phone number, its country code and the code the rider
 * typed, on top of the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the phone verification code check.
 */
public class CheckVerificationRequest extends BaseRequest {
    @JsonProperty("phone_number")
    private final String mPhoneNumber;
    @JsonProperty("country_code")
    private final String mCountryCode;
    @JsonProperty("verification_code")
    private final String mVerificationCode;

    /**
     * Three String arguments come in a row: phone number, then country code, then verification
     * code. A mixed-up order still compiles and would send the values under the wrong keys.
     */
    public CheckVerificationRequest(AccountSession whosAsking, ClientRequest clientRequest,
            String phoneNumber, String countryCode, String verificationCode, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mPhoneNumber = phoneNumber;
        mCountryCode = countryCode;
        mVerificationCode = verificationCode;
    }
}
