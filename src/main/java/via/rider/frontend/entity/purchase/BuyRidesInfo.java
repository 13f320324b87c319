/*
 * Holds the header, sub-header and confirmation text for auto-refill, read from their autorefill_
 * JSON keys and written back under the same names.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Serializable with String fields only, so it can ride along in Java-serialized objects; nothing
 * is computed here, and any field may be null.
 */
public class BuyRidesInfo implements Serializable {

    private String autorefillHeader;
    private String autorefillSubHeader;
    private String autorefillConfirmationText;

    @JsonCreator
    public BuyRidesInfo(@JsonProperty("autorefill_header") String autorefillHeader,
                        @JsonProperty("autorefill_sub_header") String autorefillSubHeader,
                        @JsonProperty("autorefill_confirmation_text") String autorefillConfirmationText) {
        this.autorefillHeader = autorefillHeader;
        this.autorefillSubHeader = autorefillSubHeader;
        this.autorefillConfirmationText = autorefillConfirmationText;
    }

    @JsonProperty("autorefill_header")
    public String getAutorefillHeader() {
        return autorefillHeader;
    }

    @JsonProperty("autorefill_sub_header")
    public String getAutorefillSubHeader() {
        return autorefillSubHeader;
    }

    @JsonProperty("autorefill_confirmation_text")
    public String getAutorefillConfirmationText() {
        return autorefillConfirmationText;
    }
}
