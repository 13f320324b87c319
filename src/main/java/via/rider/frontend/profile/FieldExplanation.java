/*
 * A JSON key paired with explanation text, used as the element of AccountLoginConfig's disabled
 * field list.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FieldExplanation implements Serializable {

    /**
     * The field and the getter share this key name, so Jackson treats them as one property and
     * writes it once.
     */
    @JsonProperty("key")
    private String mKey;
    @JsonProperty("explanation_text")
    private String mExplanationText;

    @JsonCreator
    public FieldExplanation(
            @JsonProperty("key") String key,
            @JsonProperty("explanation_text") String explanationText) {
        mKey = key;
        mExplanationText = explanationText;
    }

    @JsonProperty("explanation_text")
    public String getExplanationText() {
        return mExplanationText;
    }

    @JsonProperty("key")
    public String getKey() {
        return mKey;
    }
}
