/*
 * Settings screen whose preference fragment lets the user pick a server base URL or enter a custom
 * one. For a custom server it checks that the server is reachable and then fetches its feature
 * toggles; it can also send logs by email. Leaving through the toolbar or the save button clears
 * stored credentials and ride data and relaunches the app. Preference changes are handled with the
 * change listener unregistered, because handling them writes the preferences again, and the
 * listener is re-registered once the server selection is applied. A static progress layout is
 * shared: the activity finds it, and the fragment shows and hides it.
 */
package via.rider.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.ApiManager;
import via.rider.frontend.ApiConstants;
import via.rider.frontend.requests.FeatureToggleRequest;
import via.rider.config2.PreferenceStore;
import via.rider.model.CallerInfo;
import via.rider.model.PreferenceKey;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.util.PermissionHelper;
import via.rider.util.AppInfoProvider;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ActivityUtils;
import via.rider.util.AppVersionText;

public class SettingsActivity extends ToolbarBaseActivity  {

    /**
     * Static so the static nested fragment can reach it. It is assigned in the activity's
     * onCreate, so the fragment's uses rely on that having run.
     */
    private static RelativeLayout progressLayout;
    private CustomTextView saveButton;
    private CustomTextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.toolbar != null) {
            // Navigating back and saving both restart the app.
            this.toolbar.setNavigationOnClickListener((e)-> restartApp());
        }
        saveButton = (CustomTextView) findViewById(R.id.save_button);
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener((View v) -> restartApp());
        }

        progressLayout = (RelativeLayout) findViewById(R.id.settings_progress);
        versionText = (CustomTextView) findViewById(R.id.settings_version_tv);
        versionText.setText(AppVersionText.getVersionText(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.settings;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * Drops credentials, ride and ride details, then launches the package's launch intent in a
     * cleared new task.
     */
    private void restartApp() {
        // Remove the saved credentials info if it exists
        ApiManager.getInstance();
        new CredentialsRepository(this).drop();
        new RideRepository(this).drop();
        new RideDetailsRepository(this).drop();

        // Restart the activity
        Context context = getBaseContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public static class SettingsFragment extends PreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private PreferenceStore serverSettings;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences);

            this.serverSettings = PreferenceStore.getInstance(this.getActivity());
            this.updateServerSummary();
            this.updateCustomServerSummary();

            Preference sendLogsButton = findPreference(PreferenceKey.pref_send_logs.name());

            sendLogsButton.setOnPreferenceClickListener(preference -> {
                sendLogs();
                return true;
            });
        }

        @Override
        public void onPause() {
            super.onPause();
            // Unregister the listener whenever a key changes
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Set up a listener whenever a key changes
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        private int getSelectedServerIndex() {
            // Looks up the stored base URL among the list's entry values. Returns -1 when it is
            // not one of them, for example after a custom URL has been saved as the base URL.
            String selectedServer = this.serverSettings.getServerBaseUrl();
            ListPreference preference = (ListPreference) findPreference(PreferenceKey.pref_server_base_url.toString());
            List<CharSequence> names = Arrays.asList(preference.getEntryValues());
            return names.indexOf(selectedServer);
        }

        /**
         * Return the currently selected base URL or an empty string.
         *
         * @return URL string
         */
        private String getServerBaseUrl() {
            return getPreferenceScreen().getSharedPreferences().getString(
                    PreferenceKey.pref_server_base_url.toString(),
                    ""
            );
        }

        private void updateServerSummary() {
            final ListPreference pref = (ListPreference) findPreference(PreferenceKey.pref_server_base_url.toString());
            int index = this.getSelectedServerIndex();
            // Falls back to the first entry's label when the stored URL is not in the list.
            if (index == -1) {
                pref.setSummary(pref.getEntries()[0]);
            } else {
                pref.setSummary(pref.getEntries()[index]);
            }
        }

        private void updateCustomServerSummary() {
            final EditTextPreference pref = (EditTextPreference) findPreference(PreferenceKey.pref_custom_server_base_url.toString());
            if (pref != null) {
                pref.setSummary(this.getCustomServerUrl());
            }
        }

        /**
         * Return the custom server URL or an empty string.
         *
         * @return URL string
         */
        private String getCustomServerUrl() {
            final EditTextPreference pref = (EditTextPreference) findPreference(PreferenceKey.pref_custom_server_base_url.toString());
            // Returns an empty string when the custom-URL preference is not on the screen.
            return pref != null ? pref.getText() : "";
        }

        private void checkServerAvailability(final Activity activity) {
            // Shows progress, then checks whether the stored base URL is reachable. If it is, the
            // feature-toggle fetch hides the progress; if not, progress is hidden and a
            // server-down message shown, but only while the activity is alive.
            progressLayout.setVisibility(View.VISIBLE);
            NetworkUtils.checkUrlReachable(activity, getServerBaseUrl(), result -> {
                if (result) {
                    requestFeatureToggles(activity);
                }
                else if (getActivity() != null && !getActivity().isFinishing()) {
                    progressLayout.setVisibility(View.GONE);
                    DialogUtils.showMessage(getActivity(), getString(R.string.settings_server_down));
                }
            });
        }

        private void requestFeatureToggles(final Activity activity) {
            FeatureToggleRequest request = new FeatureToggleRequest(
                    null,
                    Long.MIN_VALUE,
                    new AppInfoProvider(activity).buildRequestInfo(),
                    ApiConstants.SUPPORTED_PAYMENT_METHODS,
                    response -> {
                        // The response is saved to the feature-toggle repository, and progress is
                        // hidden on both success and error.
                        FeatureToggleRepository featureTogglesRepository = new FeatureToggleRepository(activity);
                        featureTogglesRepository.save(response);
                        progressLayout.setVisibility(View.GONE);
                    },error -> progressLayout.setVisibility(View.GONE));
                request.setFailureInvestigation(new CallerInfo(SettingsFragment.class, "requestFeatureToggles"));
                request.send();
        }

        /**
         * Runs with the change listener unregistered, because it writes the preferences itself,
         * and re-registers the listener at the end.
         */
        private void applyServerSelection(final SharedPreferences prefs) {
            // If the currently selected value is none-existing, set the new base URL as default
            final ListPreference pref = (ListPreference) findPreference(PreferenceKey.pref_server_base_url.toString());
            // An unknown stored URL resets the list to index 0.
            if (-1 == this.getSelectedServerIndex()) {
                pref.setValueIndex(0);
            }
            // Handle non-default base URL - URL from the idling server edit box
            if (pref.getEntry().equals(pref.getEntries()[0])) {
                final EditTextPreference editIdlingCustPref = (EditTextPreference) findPreference(PreferenceKey.pref_custom_server_base_url.toString());
                if (editIdlingCustPref != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(PreferenceKey.pref_server_base_url.toString(), editIdlingCustPref.getText());
                    editor.commit();
                }
            }
            // A new API manager instance is built once the URL is settled.
            ApiManager.getNewInstance();
            getPreferenceManager()
                    .getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @SuppressLint("MissingPermission")
        private void sendLogs() {
            // Progress shows while storage permission is asked with request code 2 and the support
            // email is built; it is hidden once the email intent is ready.
            progressLayout.setVisibility(View.VISIBLE);
            PermissionHelper permissionHelper = new PermissionHelper();
            permissionHelper.askAndRequestPermission2(getActivity(),
                    getString(R.string.permission_storage_prompt_for_logs), 2,
                        granted -> ActivityUtils.sendSupportEmail( new CredentialsRepository(getActivity()).getCredentials(), getString(R.string.string_support_email), null, (emailIntent)-> {
                            progressLayout.setVisibility(View.GONE);
                            try {
                                startActivity(emailIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(getActivity(), getString(R.string.couldnt_start_email_app), Toast.LENGTH_LONG).show();
                            }

                        }, granted), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                final String key) {
            // Unregister to avoid recursive listener chain
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            // Applying the selection before the summaries are updated means they show the URL as
            // rewritten.
            this.applyServerSelection(sharedPreferences);
            this.updateServerSummary();
            this.updateCustomServerSummary();

            final Activity activity = this.getActivity();
            final ListPreference pref = (ListPreference) findPreference(PreferenceKey.pref_server_base_url.toString());
            // The reachability check runs only when either URL key changes while the first
            // (custom) entry is selected and the fragment is attached to a live activity.
            if ((key.equals(PreferenceKey.pref_server_base_url.name())
                    || key.equals(PreferenceKey.pref_custom_server_base_url.name()))
                    && pref.getEntry().equals(pref.getEntries()[0])
                    && activity != null
                    && !activity.isFinishing()
                    && isAdded()) {

                checkServerAvailability(this.getActivity());
            }
        }
    }

}
