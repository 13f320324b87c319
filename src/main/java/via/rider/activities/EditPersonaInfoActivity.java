/*
 * Lets the user change a persona's email. onCreate reads the persona and an optional selected card
 * id from the intent and pre-fills the email field. After a connectivity check, the action button
 * calls onCancel, which sends an UpdatePersonaRequest with the typed email and the persona's other
 * fields. On success it refreshes the cached personas and returns the email as the result; an auth
 * error logs the user out.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.TextChangeWatcher;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.UpdatePersonaRequest;
import via.rider.config2.AppConfig;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.UiUtils;

public class EditPersonaInfoActivity extends ToolbarBaseActivity {

    private static final ViaLogger LOG = ViaLogger.create(EditPersonaInfoActivity.class);

    private View progressLayout;

    private Persona persona;
    /**
     * The value -1 marks that no card id was passed.
     */
    private long selectedCardId = -1L;

    private TextChangeWatcher emailWatcher = new PersonaInfoWatcher(this);

    String email;

    protected CustomTextView actionButton;
    CustomEditText emailInput;

    private CustomTextView titleView;

    @Override
    public int getLayoutResId() {
        return R.layout.edit_account_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar_edit_account;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * Does nothing without a persona. Example: opened for persona 7 with no card extra, cardId
     * becomes the default payment method id for persona 7.
     */
    public void onCancel() {
        if (persona != null) {
            progressLayout.setVisibility(View.VISIBLE);
            // Without a selected card the persona's default payment method is used
            long cardId = selectedCardId == -1L
                    ? PaymentProfileUtils.getDefaultPaymentMethodIdForPersona(persona.getPersonaId())
                    : selectedCardId;
            // Type, auto-renew and auto-refill are copied from the original persona; only the
            // email and card id can differ.
            Persona newPersona = new Persona(persona.getPersonaId(), emailInput.getText().toString(), cardId,
                    persona.getPersonaType(), persona.isAutorenew(), persona.isAutorefill());
            NetworkRequest request = new UpdatePersonaRequest(getRider(), getCityId2(), getSettingsProvider(),
                    newPersona, null,
                    response -> {
                        // The cached personas are replaced with the response's before the activity
                        // finishes.
                        ViaRiderApplication.getInstance().getCacheStore().updatePersonas(response.getPersonas());
                        progressLayout.setVisibility(View.GONE);
                        Intent i = new Intent();
                        i.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL", emailInput.getText().toString());
                        setResult(RESULT_OK, i);
                        finish();
                    },
                    throwable -> {
                        progressLayout.setVisibility(View.GONE);
                        try {
                            throw throwable;
                        } catch (AuthError authError) {
                            // An auth error ends the session through logout instead of showing a
                            // dialog.
                            AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                            UiUtils.logout(this);
                        } catch (APIError apiError) {
                            showErrorDialog(throwable, null);

                        }
                    }
            );
            request.send();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO")) {
            persona = (Persona) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO");
        }

        if (getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID")) {
            selectedCardId = getIntent().getLongExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID", -1);
        }


        emailInput = (CustomEditText) findViewById(R.id.etEmail);
        emailInput.addTextChangedListener(emailWatcher);

        progressLayout = findViewById(R.id.progress_layout);

        actionButton = (CustomTextView) findViewById(R.id.btnAction);
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> {
                if (!NetworkUtils.isNetworkConnected(this)) {
                    // When offline no request starts, and dismissing the dialog enables the
                    // button.
                    DialogUtils.showConnectionError(this, (dialogInterface, i) -> actionButton.setEnabled(true));
                } else {
                    onCancel();
                }
            });
        }

        titleView = (CustomTextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.profile_edit_email));

        if (persona != null) {
            email = persona.getEmail();
            emailInput.setText(email);
            // With a persona loaded, the button starts disabled while the current email is shown.
            actionButton.setEnabled(false);

            View selectPersonaLayout = findViewById(R.id.email);
            selectPersonaLayout.setVisibility(View.VISIBLE);
            // Places the cursor at the end of the pre-filled email.
            emailInput.setSelection(emailInput.getText().length());
        }

        // The footer image is shown or hidden according to the profile config.
        findViewById(R.id.ivBottom).setVisibility(AppConfig.ProfileConfig.showFooterImage2() ? View.VISIBLE : View.GONE);
    }


}
