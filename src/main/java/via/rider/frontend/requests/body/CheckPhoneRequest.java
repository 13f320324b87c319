/*
 * Immutable JSON body that sends a phone number both as a raw string and as a PhoneNumberInfo,
 * beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.profile.PhoneNumberInfo;

/**
 * Body of the new phone number check.
 */
public class CheckPhoneRequest extends BaseRequest {
    @JsonProperty("phone_number")
    private final String mPhoneNumber;
    @JsonProperty("phone_details")
    private final PhoneNumberInfo mPhoneDetails;

    /**
     * Both phone forms are stored as given, and nothing checks that they describe the same number.
     */
    public CheckPhoneRequest(AccountSession whosAsking, ClientRequest clientRequest, Long cityId,
            String phoneNumber, PhoneNumberInfo phoneDetails) {
        super(whosAsking, cityId, clientRequest);
        mPhoneNumber = phoneNumber;
        mPhoneDetails = phoneDetails;
    }
}
