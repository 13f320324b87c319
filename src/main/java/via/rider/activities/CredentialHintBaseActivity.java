/*
 * Gives login screens a Play services hint picker for the device's e-mail addresses, plus helpers
 * for field focus and the keyboard. showHintPicker starts the picker for a result under RC_HINT.
 * onActivityResult turns that result into a single onCreditialReceived call, which subclasses
 * override along with isLoginReady. The focus helpers work together: setSoftInputShowEnabled
 * decides whether focusing a field raises the keyboard, and focusWithDelay respects that choice.
 */
package via.rider.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

import via.rider.util.GooglePlayChecker;
import via.rider.util.ViaLogger;

/**
 * Base of the login screen: offers the e-mail addresses of the device (Smart Lock hint picker of
 * Play services) while the e-mail field is empty, and the focus helpers of the form.
 */
public abstract class CredentialHintBaseActivity extends ToolbarBaseActivity {

    private static final ViaLogger LOG = ViaLogger.create(CredentialHintBaseActivity.class);
    /**
     * Request code that onActivityResult handles itself, before the superclass sees any result.
     */
    private static final int RC_HINT = 1002;

    /** True when the hint picker can be offered; subclasses add their own conditions. */
    protected boolean isLoginReady() {
        return GooglePlayChecker.isPlayServicesAvailable(this);
    }

    protected void showHintPicker() {
        // The picker shows a cancel button and offers e-mail addresses as identifiers.
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                .setEmailAddressIdentifierSupported(true)
                .build();
        try {
            PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
            startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            LOG.errorMessage("Could not start the hint picker: " + e);
            onCredentialReceived(null);
        }
    }

    /** Called with the picked credential, or null when none was picked. */
    protected void onCredentialReceived(@Nullable Credential credential) {
        LOG.debug2("onCredentialReceived: " + (credential != null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_HINT) {
            // A cancel and missing data both give null; only RESULT_OK with data yields the
            // parcelled Credential.
            onCredentialReceived(resultCode == RESULT_OK && data != null
                    ? data.<Credential>getParcelableExtra(Credential.EXTRA_KEY) : null);
            // The hint result stops here and is not passed to the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected String getText(EditText field) {
        // A null text becomes an empty string; otherwise surrounding spaces are trimmed.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /** With soft input off, focusing the field opens the hint picker instead of the keyboard. */
    protected void setSoftInputShowEnabled(boolean enabled, EditText... fields) {
        for (EditText field : fields) {
            // With false, focusing the field does not bring up the soft keyboard.
            field.setShowSoftInputOnFocus(enabled);
        }
    }

    /** Moves the first focus to the given container, away from the fields. */
    protected void makeFocusable(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    protected void focusWithDelay(EditText field, int delayMillis) {
        // The runnable runs after the delay and does nothing if the screen has started finishing
        // by then.
        field.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            field.requestFocus();
            // The keyboard is requested only when soft input on focus is on, so a field switched
            // off by setSoftInputShowEnabled(false) just receives focus.
            if (field.getShowSoftInputOnFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }
}
