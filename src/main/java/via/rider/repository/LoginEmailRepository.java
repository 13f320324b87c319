/*
 * Remembers the last login email and whether the login used IDM. getLastLoginEmail hides the email
 * while the IDM flag is set but does not delete it, so clearing the flag makes the stored email
 * visible again.
 */
package via.rider.repository;

import android.content.Context;

public class LoginEmailRepository extends BaseRepository {

    private static final String LOGIN_PREFS = "via.rider.repository.LOGIN_PREFS";

    private static final String LOGIN_EMAIL = "via.rider.repository.LOGIN_EMAIL";

    private static final String IS_IDM_LOGIN = "via.rider.repository.IS_IDM_LOGIN";

    public LoginEmailRepository(Context context) {
        super(context,LOGIN_PREFS);
    }
    
    public void save(String email) {
        setString(LOGIN_EMAIL, email);
    }

    public boolean isIdmLogin() {
        return getBoolean(IS_IDM_LOGIN, false);
    }

    public void setIsIdmLogin(boolean isIdmLogin) {
        setBoolean(IS_IDM_LOGIN, isIdmLogin);
    }

    public String getLastLoginEmail() {
        return isIdmLogin() ? "" : getString(LOGIN_EMAIL,"");
    }
}
