/*
 * Immutable JSON body that carries the current and the new password as plain strings, beside the
 * base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the password change call.
 */
public class ChangePasswordRequest extends BaseRequest {
    @JsonProperty("current_password")
    private final String mCurrentPassword;
    @JsonProperty("new_password")
    private final String mNewPassword;

    /**
     * Argument order matters: the current password comes before the new one. Both are Strings, so
     * a swap still compiles and would send each value under the other's key.
     */
    public ChangePasswordRequest(AccountSession whosAsking, Long cityId, String currentPassword,
            String newPassword, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mCurrentPassword = currentPassword;
        mNewPassword = newPassword;
    }
}
