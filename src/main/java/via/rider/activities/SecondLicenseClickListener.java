/*
 * Preference click handler that opens the credit card entry license link through an ACTION_VIEW
 * intent.
 */
package via.rider.activities;

import android.content.Intent;
import android.preference.Preference;

class SecondLicenseClickListener implements Preference.OnPreferenceClickListener {
    final SoftwareLicensesActivity.SoftwareLicensesPreferences preferences;
    SecondLicenseClickListener(SoftwareLicensesActivity.SoftwareLicensesPreferences preferences){
        this.preferences=preferences;
    }
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        preferences.startActivity(new Intent(Intent.ACTION_VIEW, SoftwareLicensesActivity.creditCardEntryLicenseUri));
        // Returning false leaves the click unmarked as handled.
        return false;
    }
}
