/*
 * Immutable JSON model of two name-related flags: whether first and last names are swapped, and
 * whether credentials autofill is enabled at signup.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserNamePreferences {
    private final boolean mSwapFirstLastNames;
    private final boolean mEnableCredentialsAutofill;

    @JsonCreator
    public UserNamePreferences(@JsonProperty("swap_first_last_names") boolean swapFirstLastNames,
                               @JsonProperty("autofill_details_signup_android") boolean enableCredentialsAutofill) {
        this.mSwapFirstLastNames = swapFirstLastNames;
        this.mEnableCredentialsAutofill = enableCredentialsAutofill;
    }

    /**
     * The should-prefixed accessors are exposed to Jackson only through these annotations. Missing
     * keys read as false.
     */
    @JsonProperty("autofill_details_signup_android")
    public boolean shouldEnableCredentialsAutofill() {
        return mEnableCredentialsAutofill;
    }

    @JsonProperty("swap_first_last_names")
    public boolean shouldSwapFirstLastNames() {
        return mSwapFirstLastNames;
    }
}
