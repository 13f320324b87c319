package via.rider.frontend.address.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * Serialized as the lowercase label, including the space in "not verified".
 */
public enum VerificationState implements Serializable {

    NONE("none"), VERIFIED("verified"), NOT_VERIFIED("not verified");

    private String mVerificationStateName;

    VerificationState(String verificationStateName) {
        mVerificationStateName = verificationStateName;
    }

    /**
     * Jackson also uses this value to match incoming text, so changing a label changes which JSON
     * strings parse.
     */
    @JsonValue
    public String getVerificationStateName() {
        return mVerificationStateName;
    }

    /** The API client reads enums by toString, so the label is what incoming text must match. */
    @Override
    public String toString() {
        return mVerificationStateName;
    }
}
