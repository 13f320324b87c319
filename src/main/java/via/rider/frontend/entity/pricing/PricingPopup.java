/*
 * Holds the header, message and button text of a pricing popup, read from popup_header,
 * popup_message and response_button_text and written back under the same keys.
 */
package via.rider.frontend.entity.pricing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Serializable, so it travels inside Java-serialized objects; every field is a String, which keeps
 * that working.
 */
public class PricingPopup implements Serializable {

    private String header;
    private String message;
    private String buttonText;

    @JsonCreator
    public PricingPopup(@JsonProperty("popup_header") String header,
                        @JsonProperty("popup_message") String message,
                        @JsonProperty("response_button_text") String buttonText) {
        this.header = header;
        this.message = message;
        this.buttonText = buttonText;
    }

    @JsonProperty("popup_header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("popup_message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("response_button_text")
    public String getButtonText() {
        return buttonText;
    }
}
