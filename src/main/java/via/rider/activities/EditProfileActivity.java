/*
 * Screen for editing one payment profile (persona). It shows the profile's icon, name and email,
 * lets the rider open the persona info editor, and can delete the profile. onCreate wires the
 * views and shows the remove control only for non-personal profiles when the rider has several.
 * removeProfile opens a confirmation dialog. showAutorefillDialog2 sends the delete request; on
 * success it refreshes the cached personas and closes with RESULT_OK.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.dialogs.DeleteProfileDialog;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.InvalidPersona;
import via.rider.frontend.requests.DeletePersonaRequest;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtil;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;

public class EditProfileActivity extends BasePaymentMethodsActivity{

    private ImageView profileLogo;
    private CustomTextView profileName;
    private CustomTextView emailText;
    private CustomTextView paymentMethodsText;
    private View removeButton;
    private View removeFakeButton;
    private DeleteProfileDialog confirmDialog;
    private View progressLayout2;

    @Override
    public void refreshHeader() {
    }

    @Override
    public PaymentProfileUtils.ProfileFlow getProfileFlowType() {
        return flowType;
    }

    @Override
    public void removePaymentMethodById(long id) {
        // The id is stored as defaultPaymentId, which the email row's click handler later passes
        // on as the selected card id.
        defaultPaymentId = id;
    }

    @Override
    public boolean isDefaultToggleVisible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 26 matches the one used when the email row opens the persona info editor.
        // The extra is checked first, so a result without an email leaves the current text in
        // place.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK && intent.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL")) {
            emailText.setText(intent.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL"));

            if (persona != null) {
                // The persona is fetched again by its id so that later edits and deletes see the
                // updated record and not the copy this screen started with.
                persona = PaymentProfileUtils.getPersonaById(persona.getPersonaId());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressLayout2 = findViewById(R.id.progress_layout);

        profileLogo = (ImageView) findViewById(R.id.ivProfileLogo);
        profileName = (CustomTextView) findViewById(R.id.tvProfileName);
        emailText = (CustomTextView) findViewById(R.id.tvEmail);
        paymentMethodsText = (CustomTextView) findViewById(R.id.tvPaymentMethodsDescription);
        paymentMethodsText.setText(getString(R.string.edit_cards_select_card));
        removeButton = findViewById(R.id.btnRemoveProfile);
        removeFakeButton = findViewById(R.id.btnRemoveProfileFake);

        cardsRecyclerView.setNestedScrollingEnabled(false);

        if (flowType != null) {
            profileLogo.setImageResource(flowType.getPersonaType().getPrimaryStatesIconId());
            profileName.setText(flowType.getPersonaType().getTextId());

            PaymentProfileUtils.tagProfileNameView(profileName);

            // The personal profile can never be removed, and neither can a profile that is the
            // rider's only one. When removal is allowed, the fake button is shown and the real one
            // is made INVISIBLE rather than GONE, so it keeps its place in the layout.
            if (flowType.getPersonaType() != PersonaType.PERSONAL && PaymentProfileUtils.hasMultiplePersonas()) {
                removeFakeButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.INVISIBLE);
            } else {
                removeFakeButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
            }
        }

        // The email row stays empty when no persona is set.
        if (persona != null) {
            emailText.setText(persona.getEmail());
        }

        confirmDialog = new DeleteProfileDialog(this, new EditProfileListener(this));
        // Not cancelable, so the rider has to answer the confirmation explicitly rather than
        // dismiss it by tapping outside.
        confirmDialog.setCancelable(false);

        KeyboardUtil.addKeyboardListener(this, new ProfileButtonVisibilityListener(this));

        findViewById(R.id.llEmail).setOnClickListener( view->
        {
            Intent intent = new Intent(EditProfileActivity.this, EditPersonaInfoActivity.class);
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO", persona);
            intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID", defaultPaymentId);
            startActivityForResultWithSlide(intent, 26);
        });
    }

    public void removeProfile(View view) {

        AnalyticsLogger.logEvent("delete_profile_click", MParticle.EventType.Other, new EditProfileAnalyticsMap(this));

        // Guards against opening the dialog on a finishing activity, or stacking a second copy
        // when it is already on screen.
        if (!isFinishing() && confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Sends the delete request for the current persona and does nothing when there is none. The
     * progress overlay stays up until one of the two callbacks hides it.
     */
    public void showAutorefillDialog2() {
        if (persona != null){
            progressLayout2.setVisibility(View.VISIBLE);
            DeletePersonaRequest request = new DeletePersonaRequest(getRider(), getCityId2(), getSettingsProvider(), persona.getPersonaId(), response-> {
                // refresh cache
                ViaRiderApplication.getInstance().getCacheStore().updatePersonas(response.getPersonas());
                AnalyticsLogger.logEvent("delete_profile_success", MParticle.EventType.Other, new BusinessProfileAnalyticsMap(EditProfileActivity.this));

                progressLayout2.setVisibility(View.GONE);

                // RESULT_OK tells the caller that the profile was deleted, so it can refresh its
                // own list.
                setResult(Activity.RESULT_OK);
                finish();

            }, error -> {

                progressLayout2.setVisibility(View.GONE);

                AnalyticsLogger.logEvent("delete_profile_failure", MParticle.EventType.Other,new EditProfileErrorParamsMap(EditProfileActivity.this,error));

                // Rethrowing the error lets the catch clauses choose a handler by its type. An
                // auth error logs the rider out, and an invalid persona shows its message, or a
                // generic server error when the message is empty. Any other API error gets the
                // standard error dialog.
                try {
                    throw error;
                } catch (AuthError authError) {
                    AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                    UiUtils.logout(this);
                } catch (InvalidPersona invalidPersona)
                {
                    DialogUtils.showTitledAlert(EditProfileActivity.this, null,
                            TextUtils.isEmpty(error.getMessage()) ? getString(R.string.error_server) : error.getMessage(),
                            getString(R.string.got_it));
                }
                catch (APIError apiError) {
                    showErrorDialog(error, null);
                }

            });

            request.send();
        }
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.profile_edit_layout;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }
}
