/*
 * Wraps a single AccountSession under the JSON key whos_asking, both when read through the
 * constructor and when written through the getter, with a null session dropped from output.
 */
package via.rider.frontend.signup;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;

public class WhosAsking {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("whos_asking")
    private AccountSession mWhosAsking;

    @JsonCreator
    public WhosAsking(@JsonProperty("whos_asking")
                              AccountSession mWhosAsking) {
        this.mWhosAsking = mWhosAsking;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("whos_asking")
    public AccountSession getWhosAsking() {
        // Null when the key was absent.
        return mWhosAsking;
    }
}
