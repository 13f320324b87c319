/*
 * Collects a work e-mail for a new business profile. The Next button starts disabled, and an
 * AddProfileNameWatcher is attached to the e-mail field. Next runs validateEmail, which checks the
 * format, connectivity and session, then sends ValidateEmailForPersona. On success it chooses the
 * corporate or self business flow and starts ChangePaymentMethodActivity for a result.
 * onActivityResult passes an OK result and its data back to this screen's caller and closes the
 * screen.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.ValidateEmailForPersona;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;

/**
 * First step of a new business profile: the work e-mail is checked by the server, then the
 * payment method of the profile is chosen (ChangePaymentMethodActivity), which creates it; its
 * result goes back to the caller.
 */
public class AddProfileActivity extends ToolbarBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the payment method screen's result.
     */
    private static final int REQUEST_CHOOSE_PAYMENT = 23;

    EditText emailField;
    View nextButton;
    private View progressLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.add_profile_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailField = findViewById(R.id.etEmail);
        nextButton = findViewById(R.id.btnNext);
        progressLayout = findViewById(R.id.progress_layout);
        emailField.addTextChangedListener(new AddProfileNameWatcher(this));
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> validateEmail());
    }

    private void validateEmail() {
        String email = emailField.getText().toString().trim();
        // An address that fails the platform e-mail pattern gets an error on the field, and
        // nothing is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getString(R.string.error_invalid_email));
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlert(this);
            return;
        }
        AccountSession rider = getRider();
        // Without a rider session nothing is sent and no message is shown.
        if (rider == null) {
            return;
        }
        AnalyticsLogger.logEvent("add_profile_email_submit", MParticle.EventType.Other, new AddProfileBusinessParams(this));
        // The button is disabled and the progress shown while the request runs, so a second tap
        // cannot send it again. Both callbacks undo this.
        nextButton.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        new ValidateEmailForPersona(rider, email, getCityId2(), getSettingsProvider(), response -> {
            progressLayout.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            // The corporate flow is chosen when PaymentProfileUtils reports a corporate business
            // persona; otherwise the self flow is used.
            PaymentProfileUtils.ProfileFlow flow = PaymentProfileUtils.hasCorporateBusinessPersona()
                    ? PaymentProfileUtils.ProfileFlow.NEW_CORPORATE_BUSINESS_PROFILE
                    : PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE;
            // The flow travels as its enum ordinal, so reordering the ProfileFlow constants
            // changes the number sent. The from-screen is "Account" when the caller set
            // EXTRA_FROM_ACCOUNT to true, and "Billing" otherwise.
            Intent intent = new Intent(this, ChangePaymentMethodActivity.class)
                    .putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", flow.ordinal())
                    .putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA", email)
                    .putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA",
                            getIntent().getBooleanExtra("via.rider.activities.AddProfileActivity.EXTRA_FROM_ACCOUNT", false) ? "Account" : "Billing");
            startActivityForResultWithSlide(intent, REQUEST_CHOOSE_PAYMENT);
        }, error -> {
            progressLayout.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            AnalyticsLogger.logEvent("add_profile_email_failure", MParticle.EventType.Other, new AddProfileBusinessTrackingParams(this));
            // An AuthError logs the logout with the endpoint path and signs the rider out instead
            // of showing a dialog. Other errors show the error dialog.
            if (error instanceof AuthError) {
                AnalyticsLogger.logLogout("auth_error", "/account/rider/persona/validate_email");
                UiUtils.logout(this);
            } else {
                showErrorDialog(error, null);
            }
        }).send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen and hands its data to the caller. A cancel leaves
        // the rider here to edit the address.
        if (requestCode == REQUEST_CHOOSE_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
