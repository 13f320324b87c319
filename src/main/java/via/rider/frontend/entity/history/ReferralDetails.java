/*
 * Holds the two first names shown for a referral entry, read and written under referrer_first_name
 * and referee_first_name.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ReferralDetails implements Serializable {

    /**
     * The field names drop the word first, but both map to first-name keys; renaming a field does
     * not change the JSON.
     */
    private String referrerName;
    private String refereeName;

    @JsonCreator
    public ReferralDetails(@JsonProperty("referrer_first_name") String referrerName,
                           @JsonProperty("referee_first_name") String refereeName) {
        this.referrerName = referrerName;
        this.refereeName = refereeName;
    }

    @JsonProperty("referrer_first_name")
    public String getReferrerName() {
        return referrerName;
    }

    @JsonProperty("referee_first_name")
    public String getRefereeName() {
        return refereeName;
    }
}
