/*
 * Shows the app's third-party license list under a toolbar whose back arrow closes the screen. The
 * nested preference fragment inflates the license entries from XML. It gives the four
 * Apache-licensed libraries an Apache 2 summary and one shared click listener type. The credit
 * card entry library gets an MIT summary and its own listener, and both listener types receive the
 * fragment.
 */
package via.rider.activities;

import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

public class SoftwareLicensesActivity extends ToolbarBaseActivity {

    /**
     * Each name must be a key in the preferences XML, because the loop calls methods on
     * findPreference's result without a null check.
     */
    private static final List<String> libraries = Arrays.asList("volley", "guava", "jackson", "saripaar");

    static final Uri apacheLicenseUri = Uri.parse("http://www.apache.org/licenses/LICENSE-2.0");
    static final Uri creditCardEntryLicenseUri = Uri.parse("https://raw.githubusercontent.com/jgrana/CreditCardEntry/master/LICENSE");


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.software_licenses;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }


    public static class SoftwareLicensesPreferences extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Entries must be inflated first, since findPreference only searches the loaded
            // hierarchy.
            addPreferencesFromResource(R.xml.software_licenses_preferences);

            for (String library : libraries) {
                Preference pref = findPreference(library);

                pref.setSummary(getString(R.string.apache2_license));
                pref.setOnPreferenceClickListener(new FirstLicenseClickListener(this));
            }

            Preference pref = findPreference("credit_card_entry");

            pref.setSummary(getString(R.string.mit_license));
            pref.setOnPreferenceClickListener(new SecondLicenseClickListener(this));
        }
    }
}
