/*
 * JSON model of login settings: the fields listed under disabled_account_fields, each with
 * explanation text, plus a login URL and a redirect URL. All of them are set only by the Jackson
 * creator.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class AccountLoginConfig  implements Serializable {

    /**
     * Each entry pairs a field key with its explanation. The list is stored and returned as
     * received, without copying.
     */
    private List<FieldExplanation> mDisabledAccountFields;
    private String mRedirectUrl;
    private String mLoginUrl;

    @JsonCreator
    public AccountLoginConfig(
            @JsonProperty("disabled_account_fields") List<FieldExplanation> accountFieldsExplanation,
            @JsonProperty("redirect_url") String redirectUrl,
            @JsonProperty("login_url") String loginUrl) {
        mDisabledAccountFields = accountFieldsExplanation;
        mRedirectUrl = redirectUrl;
        mLoginUrl = loginUrl;
    }

    @JsonProperty("disabled_account_fields")
    public List<FieldExplanation> getDisabledAccountFields() {
        return mDisabledAccountFields;
    }

    @JsonProperty("login_url")
    public String getLoginUrl() {
        return mLoginUrl;
    }

    @JsonProperty("redirect_url")
    public String getRedirectUrl() {
        return mRedirectUrl;
    }
}
