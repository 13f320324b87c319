/*
 * Carries one string under the key masked_phone plus the uuid from BaseResponse. The annotated
 * constructor reads it, and the getter writes it back under the same key.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contains the masked phone number.
 */

public class MaskedPhoneResponse extends BaseResponse {

    private String mMaskedPhone;

    @JsonCreator
    public MaskedPhoneResponse(@JsonProperty("uuid") String uuid, @JsonProperty("masked_phone") String maskedPhone) {
        super(uuid);
        mMaskedPhone = maskedPhone;
    }


    @JsonProperty("masked_phone")
    public String getMaskedPhone() {
        return mMaskedPhone;
    }
}
