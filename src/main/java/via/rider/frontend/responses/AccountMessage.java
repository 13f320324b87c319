/*
 * Carries the account response: a rider account, a session identity, plain and WAV-related
 * messages, two links, app commands and an announcement, each bound to one JSON key. Jackson
 * builds it through the annotated constructor, and every getter carries the same key, so writing
 * an instance back out reproduces the names it was read from. All fields are final and assigned
 * once, each holding the reference passed in. Any key missing from the payload leaves its field
 * null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.commands.AppCommands;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.Announcement;

/**
 * Immutable object representing the API's account response
 */
public class AccountMessage extends BaseResponse {

    private final String message;

    private final String wavMessage;

    private final AccountSession whoAmI;

    private final RiderAccount riderAccount;

    private final AppCommands appRelatedCommands;

    /**
     * "message", "wav_message" and "message_for_wav" are three separate keys, so this field is
     * filled independently of message and wavMessage and can differ from both.
     */
    private final String mMessageForWav;

    private final String mWebLink;

    private final String mAppLink;

    private final Announcement emailVerificationAnnouncement;

    /**
     * Jackson calls this constructor and matches each parameter by its key, not by position: the
     * account comes from "account", the identity from "my_identity", and the plain "announcement"
     * key is kept as the email verification announcement.
     */
    @JsonCreator
    public AccountMessage(@JsonProperty("uuid") final String uuid,
                          @JsonProperty("account") final RiderAccount riderAccount,
                          @JsonProperty("my_identity") final AccountSession whoAmI,
                          @JsonProperty("message") final String message,
                          @JsonProperty("wav_message") final String wavMessage,
                          @JsonProperty("app_commands") final AppCommands appRelatedCommands,
                          @JsonProperty("message_for_wav") final String messageForWav,
                          @JsonProperty("wav_web_link") final String webLink,
                          @JsonProperty("wav_app_link") final String appLink,
                          @JsonProperty("announcement") final Announcement emailVerificationAnnouncement) {
        // The uuid goes to BaseResponse before any field of this class is assigned.
        super(uuid);

        this.riderAccount = riderAccount;
        this.whoAmI = whoAmI;
        this.message = message;
        this.wavMessage = wavMessage;
        this.appRelatedCommands = appRelatedCommands;
        mMessageForWav = messageForWav;
        mWebLink = webLink;
        mAppLink = appLink;
        this.emailVerificationAnnouncement = emailVerificationAnnouncement;
    }

    @JsonProperty("wav_app_link")
    public String getAppLink() {
        return mAppLink;
    }

    @JsonProperty("app_commands")
    public AppCommands getAppRelatedCommands() {
        return appRelatedCommands;
    }

    @JsonProperty("announcement")
    public Announcement getEmailVerificationAnnouncement() {
        return emailVerificationAnnouncement;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message_for_wav")
    public String getMessageForWav() {
        return mMessageForWav;
    }

    @JsonProperty("account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }

    @JsonProperty("wav_message")
    public String getWavMessage() {
        return wavMessage;
    }

    @JsonProperty("wav_web_link")
    public String getWebLink() {
        return mWebLink;
    }

    @JsonProperty("my_identity")
    public AccountSession getWhoAmI() {
        return whoAmI;
    }

}
