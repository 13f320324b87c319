/*
 * Holds a verification status with a resend title and a warning title, all read from JSON through
 * the constructor. Each getter writes its value back under the same key the constructor read it
 * from, so an instance round-trips; the fields are set only there.
 */
package via.rider.frontend.address.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VerificationInfo implements Serializable {

    /**
     * Read and written under the JSON key state, through getState.
     */
    private VerificationState verificationState;

    private String resendTitle;

    private String warningTitle;

    @JsonCreator
    public VerificationInfo(
            @JsonProperty("state")
                    VerificationState verificationState,
            @JsonProperty("resend_title")
                    String resendTitle,
            @JsonProperty("warning_title")
                    String warningTitle) {
        this.verificationState = verificationState;
        this.resendTitle = resendTitle;
        this.warningTitle = warningTitle;
    }

    @JsonProperty("resend_title")
    public String getResendTitle() {
        return resendTitle;
    }

    @JsonProperty("state")
    public VerificationState getState() {
        return verificationState;
    }

    @JsonProperty("warning_title")
    public String getWarningTitle() {
        return warningTitle;
    }
}
