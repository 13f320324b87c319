/*
 * Models a reply about a wav code: a message, the rider account, a flag for whether the code is a
 * wav code, and a web link and an app link. Jackson builds it through the constructor. Because
 * is_wav_code is primitive, a missing key yields false under default settings. No field has a
 * setter, so nothing changes after construction.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.RiderAccount;

public class WavCodeResponse extends BaseResponse {

    private final String mAppLink;

    private String message;

    private RiderAccount riderAccount;

    private boolean isWavCode;
    private final String mWebLink;

    /**
     * Both links are Strings, so a direct call that swaps webLink and appLink still compiles.
     * Jackson avoids this by matching the keys wav_web_link and wav_app_link.
     */
    @JsonCreator
    public WavCodeResponse(@JsonProperty("uuid") String uuid,
                           @JsonProperty("message") String message,
                           @JsonProperty("rider_account") RiderAccount riderAccount,
                           @JsonProperty("is_wav_code") boolean isWavCode,
                           @JsonProperty("wav_web_link") String webLink,
                           @JsonProperty("wav_app_link") String appLink) {
        super(uuid);
        this.message = message;
        this.riderAccount = riderAccount;
        this.isWavCode = isWavCode;
        mWebLink = webLink;
        mAppLink = appLink;
    }

    @JsonProperty("wav_app_link")
    public String getAppLink() {
        return mAppLink;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }

    @JsonProperty("wav_web_link")
    public String getWebLink() {
        return mWebLink;
    }

    @JsonProperty("is_wav_code")
    public boolean isWavCode() {
        return isWavCode;
    }
}
