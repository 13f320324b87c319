/*
 * Persists one flag in its own preference store recording whether the verification email was
 * resent; it reads false until setEmailResent writes a value.
 */
package via.rider.repository;

import android.content.Context;

public class EmailVerificationRepository extends BaseRepository {

    private static final String EMAIL_VERIFICATION_PREFS = "via.rider.repository.EMAIL_VERIFICATION_PREFS";
    private static final String IS_EMAIL_RESENT = "via.rider.repository.IS_EMAIL_RESENT";

    public EmailVerificationRepository(Context context) {
        super(context, EMAIL_VERIFICATION_PREFS);
    }

    public boolean isEmailResent() {
        return getBoolean(IS_EMAIL_RESENT, false);
    }

    public void setEmailResent(boolean isResent) {
        setBoolean(IS_EMAIL_RESENT, isResent);
    }
}
