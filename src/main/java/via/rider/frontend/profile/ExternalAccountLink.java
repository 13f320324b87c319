/*
 * JSON model linking the rider to an account on an external service, by service name and that
 * service's user id.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExternalAccountLink implements Serializable {
    /**
     * The fields, constructor and getters all use the same JSON names, so Jackson merges them into
     * a single property per key and writes each value once.
     */
    @JsonProperty("external_account_service_name")
    private String mAccountServiceName;
    @JsonProperty("external_account_user_id")
    private String mAccountUserId;

    @JsonCreator
    public ExternalAccountLink(
            @JsonProperty("external_account_service_name") String accountServiceName,
            @JsonProperty("external_account_user_id") String accountUserId) {
        mAccountServiceName = accountServiceName;
        mAccountUserId = accountUserId;
    }

    @JsonProperty("external_account_service_name")
    public String getAccountServiceName() {
        return mAccountServiceName;
    }

    @JsonProperty("external_account_user_id")
    public String getAccountUserId() {
        return mAccountUserId;
    }


}
