/*
 * Holds an account's type, numeric id and auth token as an immutable value that Jackson maps to
 * acct_type, id and auth_token.
 */
package via.rider.frontend.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountSession
{
    private final AccountType accountType;
    private final Long id;
    private final String authToken;

    /**
     * Jackson matches the enum by constant name; a missing key passes null, and because id is a
     * boxed Long, an absent id stays null rather than 0.
     */
    @JsonCreator
    public AccountSession(@JsonProperty("acct_type") AccountType accountType, @JsonProperty("id") Long id, @JsonProperty("auth_token") String authToken)
    {
        this.accountType = accountType;
        this.id = id;
        this.authToken = authToken;
    }

    @JsonProperty("acct_type")
    public AccountType getAccountType()
    {
        return accountType;
    }

    @JsonProperty("auth_token")
    public String getAuthToken()
    {
        return authToken;
    }

    @JsonProperty("id")
    public Long getId()
    {
        return id;
    }
}
