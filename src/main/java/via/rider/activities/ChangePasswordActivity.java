/*
 * Lets the rider change the password. One ChangePasswordTextWatcher watches all three fields. Next
 * runs changePassword, which checks that the new password matches its confirmation and that a
 * network is connected, then sends ChangePasswordRequest with the current and new passwords. A
 * success saves any new identity as the credentials and closes the screen once its message is
 * dismissed. An AuthError signs the rider out, and any other error shows a dialog.
 */
package via.rider.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.ChangePasswordRequest;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.UiUtils;

/**
 * Change password (from the profile): the current password and the new one twice; the server
 * answers with a new identity, which replaces the stored credentials.
 */
public class ChangePasswordActivity extends ToolbarBaseActivity {

    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private View progressLayout;
    /**
     * The three fields in the order current, new, confirm. Unlike the single fields, this list is
     * package-private, so classes in this package can reach it.
     */
    List<EditText> passwordFields;
    View nextButton;

    @Override
    public int getLayoutResId() {
        return R.layout.change_password_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPasswordField = findViewById(R.id.etCurrentPassword);
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        progressLayout = findViewById(R.id.progress_layout);
        nextButton = findViewById(R.id.btnNext);
        passwordFields = Arrays.asList(currentPasswordField, newPasswordField, confirmPasswordField);
        // One watcher instance is shared by all three fields.
        ChangePasswordTextWatcher watcher = new ChangePasswordTextWatcher(this);
        for (EditText field : passwordFields) {
            field.addTextChangedListener(watcher);
        }
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        String newPassword = newPasswordField.getText().toString();
        // The comparison is exact and untrimmed, so a trailing space makes the two differ. A
        // mismatch puts the error and the focus on the confirmation field, and nothing is sent.
        if (!newPassword.equals(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getString(R.string.error_passwords_dont_match));
            confirmPasswordField.requestFocus();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlert(this);
            return;
        }
        AccountSession rider = getRider();
        // Without a session nothing is sent.
        if (rider == null) {
            return;
        }
        // After a success the button stays disabled, since the screen closes; only the error
        // callback enables it again.
        nextButton.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        new ChangePasswordRequest(rider, getCityId2(), currentPasswordField.getText().toString(), newPassword,
                getSettingsProvider(), response -> {
            progressLayout.setVisibility(View.GONE);
            AccountSession identity = response.getNewIdentity();
            // A response without a new identity leaves the stored credentials as they are.
            if (identity != null) {
                credentialsRepository.saveCredentials(identity.getId(), identity.getAuthToken());
            }
            AnalyticsLogger.logEventName("change_password_success");
            // The server's message is shown when present, otherwise the local text. Dismissing the
            // alert finishes the screen.
            DialogUtils.showMessageAlert(this, response.getMessage() != null ? response.getMessage()
                    : getString(R.string.password_changed), (dialog, which) -> finish());
        }, error -> {
            progressLayout.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            // An AuthError logs the logout with the endpoint path and signs the rider out; other
            // errors go to the error dialog.
            if (error instanceof AuthError) {
                AnalyticsLogger.logLogout("auth_error", "/account/rider/password/change");
                UiUtils.logout(this);
            } else {
                showErrorDialog(error, null);
            }
        }).send();
    }
}
