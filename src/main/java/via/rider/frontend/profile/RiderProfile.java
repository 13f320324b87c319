/*
 * The rider's profile as read from the server and sent back to it. Every field is final except
 * wavRequired, which alone can change, through setWavRequired.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.RiderAccountRequest;

/**
 * The rider's profile: name, contact details, the fields the rider may not edit, the marketing
 * toggle text and the WAV flag. Null values are left out when it is sent back.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RiderProfile implements Serializable {

    private final PersonName name;
    private final RiderAccountRequest contact;
    /**
     * Stored as passed, with no copy, so it is null when the server sends no list.
     */
    private final List<FieldExplanation> disabledAccountFields;
    private final String marketingToggleText;
    /**
     * Stays null when the server leaves it out, until setWavRequired stores a value; after that it
     * is always written.
     */
    private Boolean wavRequired;

    @JsonCreator
    public RiderProfile(@JsonProperty("name") PersonName name,
                        @JsonProperty("contact") RiderAccountRequest contact,
                        @JsonProperty("disabled_account_fields") List<FieldExplanation> disabledAccountFields,
                        @JsonProperty("marketing_toggle_text") String marketingToggleText,
                        @JsonProperty("is_wav_required") Boolean wavRequired) {
        this.name = name;
        this.contact = contact;
        this.disabledAccountFields = disabledAccountFields;
        this.marketingToggleText = marketingToggleText;
        this.wavRequired = wavRequired;
    }

    @JsonProperty("name")
    public PersonName getName() {
        return name;
    }

    @JsonProperty("contact")
    public RiderAccountRequest getContact() {
        return contact;
    }

    @JsonProperty("disabled_account_fields")
    public List<FieldExplanation> getDisabledAccountFields() {
        return disabledAccountFields;
    }

    @JsonProperty("marketing_toggle_text")
    public String getMarketingToggleText() {
        return marketingToggleText;
    }

    @JsonProperty("is_wav_required")
    public Boolean isWavRequired() {
        // Boxed return: a caller that unboxes it must first handle null.
        return wavRequired;
    }

    /**
     * Takes a primitive, so this setter can never set the flag back to null.
     */
    public void setWavRequired(boolean wavRequired) {
        this.wavRequired = wavRequired;
    }
}
