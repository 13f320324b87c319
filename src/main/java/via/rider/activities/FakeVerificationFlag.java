/*
 * Static reads of two settings through the application instance. isEnabled reads the SMS
 * verification QA switch from the default shared preferences, and getServerUrl asks
 * PreferenceStore for the server base URL.
 */
package via.rider.activities;

import android.preference.PreferenceManager;

import via.rider.ViaRiderApplication;
import via.rider.config2.PreferenceStore;
import via.rider.model.PreferenceKey;

/**
 * The QA setting of the SMS verification: while it is on, no code is sent and the code screens
 * accept the fixed test code.
 */
final class FakeVerificationFlag {

    /**
     * Private constructor, since the class only holds static methods.
     */
    private FakeVerificationFlag() {
    }

    static boolean isEnabled() {
        // A missing preference reads as false, so QA mode stays off until it is set.
        return PreferenceManager.getDefaultSharedPreferences(ViaRiderApplication.getInstance())
                .getBoolean(PreferenceKey.pref_sms_verification_qa_mode.toString(), false);
    }

    /** The server the app talks to, shown with the QA settings. */
    static String getServerUrl() {
        return PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl();
    }
}
