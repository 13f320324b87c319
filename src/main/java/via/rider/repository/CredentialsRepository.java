/*
 * Keeps the rider's login session and related per-user flags in a named preference store provided
 * by BaseRepository, reading and writing each value through typed helpers keyed by the string
 * constants. getCredentials rebuilds an AccountSession only when both a nonzero rider id and a
 * non-null token are stored, and it clears the new-user flag as a side effect. saveCredentials
 * clears the same flag before writing the id and token. The chat key and push token setters skip
 * empty input, so any previously stored value stays in place.
 */
package via.rider.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.account.AccountType;
import via.rider.util.Optional;
import via.rider.util.ViaLogger;

public class CredentialsRepository extends BaseRepository {

    private static final ViaLogger LOGGER = ViaLogger.create(CredentialsRepository.class);

    private static final String ACCOUNT_PREFS = "via.rider.repository.ACCOUNT_PREFS";
    private static final String RIDER_ID = "via.rider.repository.RIDER_ID";
    private static final String AUTH_TOKEN = "via.rider.repository.AUTH_TOKEN";
    private static final String NEW_USER = "via.rider.repository.NEW_USER";

    private static final String ZD_CHAT_ACCOUNT_KEY = "via.rider.repository.ZD_CHAT_ACCOUNT_KEY";
    private static final String ZD_CHAT_PUSH_TOKEN = "via.rider.repository.ZD_CHAT_PUSH_TOKEN";

    private static final String WELCOME_MESSAGE_SHOWN = "via.rider.repository.WELCOME_MESSAGE_SHOWN";

    public CredentialsRepository(Context context) {
        super(context, ACCOUNT_PREFS);
    }

    @Override
    public void drop() {
        super.drop();
    }

    public Optional<AccountSession> getCredentials() {
        final Long riderId = getRiderId();
        final String authToken = getString(AUTH_TOKEN, null);

        // A rider id of 0 is the default that getRiderId returns when nothing is stored, so it
        // counts as missing; for example, id 42 with a null token still yields an empty result.
        if (riderId != 0 && authToken != null) {
            LOGGER.info2(String.format("auth credentials found: %s", riderId));

            setIsNewUser(false);

            return Optional.of(new AccountSession(AccountType.RIDER, riderId, authToken));
        }

        LOGGER.errorMessage("auth credentials not found");

        return Optional.empty();
    }

    public Long getRiderId() {
        return getLong(RIDER_ID, 0L);
    }

    public String getZopimChatAccountKey() {
        return getString(ZD_CHAT_ACCOUNT_KEY, "");
    }

    public String getZopimChatPushToken() {
        return getString(ZD_CHAT_PUSH_TOKEN, "");
    }

    public boolean isNewUser() {
        // Defaults to true, so a device with no stored flag counts as a new user until credentials
        // are read or saved.
        return getBoolean(NEW_USER, true);
    }

    public boolean isWelcomeMessageShown() {
        return getBoolean(WELCOME_MESSAGE_SHOWN, false);
    }

    public void saveCredentials(Long riderId, String authToken) {
        LOGGER.debug2(String.format("saving new credentials %s", riderId));
        setIsNewUser(false);
        setLong(RIDER_ID, riderId);
        setString(AUTH_TOKEN, authToken);
    }

    public void setIsNewUser(boolean isNewUserFlag) {
        setBoolean(NEW_USER, isNewUserFlag);
    }

    public void setWelcomeMessageShown(boolean isWelcomeMessageShownFlag) {
        setBoolean(WELCOME_MESSAGE_SHOWN, isWelcomeMessageShownFlag);
    }

    public void setZopimChatAccountKey(@Nullable String zopimChatAccountKey) {
        // Null or empty keys are ignored rather than clearing the stored value; the key is trimmed
        // before storing, while the push token below is stored as given.
        if (!TextUtils.isEmpty(zopimChatAccountKey)) {
            setString(ZD_CHAT_ACCOUNT_KEY, zopimChatAccountKey.trim());
        }
    }

    public void setZopimChatPushToken(@Nullable String zopimChatPushToken) {
        if (!TextUtils.isEmpty(zopimChatPushToken)) {
            setString(ZD_CHAT_PUSH_TOKEN, zopimChatPushToken);
        }
    }
}
