/*
 * Shows the payment method list from the base class and, in a profile flow, lets the user create a
 * new profile from an email passed in the intent and a chosen default payment ID.
 * removePaymentMethodById stores its argument as defaultPaymentId and enables the create button,
 * whose click then runs showAutorefillDialog. That method sends an add-profile request, stores the
 * returned personas in the cache, hands the announcement and new persona ID back to the caller,
 * and finishes. For a personal flow opened from a booking screen, it also shows ride credit and
 * pass buttons filled from the cached account.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.forter.mobile.fortersdk.models.TrackType;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.PaymentMethodItem;
import via.rider.config2.RiderAccountState;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.AddPersonaRequest;
import via.rider.frontend.responses.CreditCardResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;

/**
 * Activity for selecting or adding a credit card for new profile
 * or overriding a credit card for a current profile ride.
 */
public class ChangePaymentMethodActivity extends BasePaymentMethodsActivity {
    /**
     * Intent extra holding the new profile's email; when it is absent, profileEmail stays null and
     * the create button's click does nothing.
     */
    private static final String PROFILE_EMAIL_EXTRA = "via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA";

    private CustomTextView toolbarTitle;
    private CustomTextView descriptionText;

    private PaymentMethodItem rideCreditButton;
    private PaymentMethodItem viaPassButton;
    private View newProfileHeader;

    /**
     * The email address of the profile to be added.
     */
    private String profileEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RiderAccountState cache = ViaRiderApplication.getInstance().getCacheStore();

        toolbarTitle = findViewById(R.id.edit_cc_toolbar_title);
        descriptionText = findViewById(R.id.tvPaymentMethodsDescription);
        newProfileHeader = findViewById(R.id.llNewProfileHeader);

        rideCreditButton = findViewById(R.id.ride_credit_button);
        viaPassButton = findViewById(R.id.via_pass_button);
        // The pass button title is formatted with the pass menu name taken from the cached account
        // state.
        viaPassButton.setTitle(getString(R.string.viapass_title, cache.getViaPassMenuName()));

        if (flowType != null) {
            // Corporate and self-business flows share the generic new-profile title; every other
            // flow uses its persona type's own text.
            int titleTextId = PaymentProfileUtils.isCorporateOrSelfBusinessRide(flowType) ? R.string.profile_new_title : flowType.getPersonaType().getTextId();
            toolbarTitle.setText(getString(titleTextId));

            // display create profile button for new 'business' profile
            if (PaymentProfileUtils.isCorporateOrSelfBusinessRide(flowType) && createButton != null) {
                createButton.setVisibility(View.VISIBLE);
                // Reads profileEmail and defaultPaymentId at click time, so setting the email
                // further down in onCreate still counts; -1 means no payment method has been
                // chosen yet.
                createButton.setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(profileEmail) && defaultPaymentId != -1L) {
                        showAutorefillDialog();
                    }
                });
            }

            // update the layout for the correct new profile
            descriptionText.setText(getString(flowType.getDescriptionTextId()));
        }

        if (getIntent().hasExtra(PROFILE_EMAIL_EXTRA)) {
            profileEmail = getIntent().getStringExtra(PROFILE_EMAIL_EXTRA);
        }

        // fetch data for perk section only for personal profile
        if (flowType != null && flowType.getPersonaType().equals(PersonaType.PERSONAL)
                && isBookingInProgress()) {
            fetchPaymentMethods();
        } else {
            // A null flow, a non-personal flow, or a screen outside booking hides the whole perk
            // section.
            findViewById(R.id.viaPaymentMethods).setVisibility(View.GONE);
        }
    }

    /**
     * Check if booking is in progress at the moment.
     */
    private boolean isBookingInProgress() {
        // Case-sensitive match against five screen names; fromScreen is not declared in this
        // class.
        return fromScreen.equals("Set_PU")
                || fromScreen.equals("Set_DO")
                || fromScreen.equals("Wait_for_ride")
                || fromScreen.equals("In_ride")
                || fromScreen.equals("Proposal");
    }

    private void fetchPaymentMethods() {
        // Reads the rider account from the cache store only; no request is made here, so the shown
        // values are whatever was last cached.
        RiderAccount account =
                ViaRiderApplication.getInstance().getCacheStore().getAccountResponseRepository().getAccountResponse().getRiderAccount();

        rideCreditButton.setTitle(R.string.ride_credit_balance);
        rideCreditButton.setText(account.getAccountBalance().getBalanceWithoutPassAsString());

        // Without an active subscription the pass button is hidden, so the click listener set on
        // it below cannot be reached by the user.
        if (account.getActiveSubscription() != null) {
            viaPassButton.setText(account.getActiveSubscription().getShortExpirationTerm());
        } else {
            viaPassButton.setVisibility(View.GONE);
        }

        rideCreditButton.setOnClickListener(v -> startActivity(new Intent(this, RideCreditActivity.class)));
        viaPassButton.setOnClickListener(v -> startActivity(new Intent(this, ViaPassActivity.class)));
    }

    @Override
    protected void bindProfile(PurchaseOptionsResponse profileResponse) {
        super.bindProfile(profileResponse);
        if (profileResponse != null) {
            // The new-profile header shows only for corporate and self-business flows, and is left
            // unchanged when the response is null.
            newProfileHeader.setVisibility(PaymentProfileUtils.isCorporateOrSelfBusinessRide(flowType) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isDefaultToggleVisible() {
        return true;
    }

    @Override
    public void removePaymentMethodById(long paymentMethodId) {
        // Stores the given ID as the payment method for the new profile rather than removing
        // anything; -1 leaves the create button's enabled state as it was.
        defaultPaymentId = paymentMethodId;
        if (defaultPaymentId != -1L && createButton != null) {
            createButton.setEnabled(true);
        }
    }

    @Override
    protected void onEditCardResult(Intent data, CreditCardResponse ccResponse) {
        super.onEditCardResult(data, ccResponse);

        // Only newly added cards, not edits of existing ones, are handled; the extra defaults to
        // false, so a missing flag counts as a new card.
        boolean isEdit = data.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false);
        if (!isEdit && ccResponse.getPaymentMethodDetails() != null) {

            // apply the new card's payment method details for a new 'business' profile
            if (PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE.equals(flowType)
                    || PaymentProfileUtils.ProfileFlow.NEW_CORPORATE_BUSINESS_PROFILE.equals(flowType)) {
                // In the two business flows the new card's details are handed to
                // removeCardFromList.
                removeCardFromList(ccResponse.getPaymentMethodDetails());
            }
        }
    }

    @Override
    public void refreshHeader() {
        // nothing to refresh
    }

    @Override
    public int getLayoutResId() {
        return R.layout.edit_payment_method_activity;
    }

    /**
     * Sends the add-profile request for the current flow; offline it only shows an alert, and with
     * a null flow it does nothing.
     */
    public void showAutorefillDialog() {
        // If there is no network connection show an alert.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlert(this);
            return;
        }

        // Only runs when a profile flow was provided.
        if (flowType != null) {
            AnalyticsLogger.logForterEvent(TrackType.TAP, "NEW_PROFILE_IN_ACCOUNT");
            progressLayout.setVisibility(View.VISIBLE);

            // The persona carries only the email, the chosen payment ID and the flow's persona
            // type; its other fields are null.
            Persona persona = new Persona(
                    null,
                    profileEmail,
                    defaultPaymentId,
                    flowType.getPersonaType(),
                    null,
                    null);

            AddPersonaRequest addPersonaRequest = new AddPersonaRequest(
                    getRider(),
                    persona,
                    getCityId2(),
                    getSettingsProvider(),
                    response -> {
                        // On success the spinner is hidden first, then the cache gets the returned
                        // personas so later screens see the new profile.
                        progressLayout.setVisibility(View.GONE);

                        // add new profiles to cache
                        ViaRiderApplication.getInstance().getCacheStore().updatePersonas(response.getPersonas());

                        AnalyticsLogger.logEvent("add_profile_success", MParticle.EventType.Other, new BusinessProfileParams(this));

                        // return the new persona data to the caller
                        Intent result = new Intent();
                        // Announcement and new persona ID are added only when present, so the
                        // caller must cope with either extra being absent.
                        if (response.getAnnouncement() != null) {
                            result.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA", response.getAnnouncement());
                        }

                        if (response.getNewPersonaId() != null) {
                            result.putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", response.getNewPersonaId());
                        }

                        setResult(RESULT_OK, result);
                        finish();
                    },
                    error -> {
                        // On failure the error is rethrown to branch on its type: AuthError,
                        // checked first, logs the rider out, and any other APIError shows an error
                        // dialog.
                        AnalyticsLogger.logEvent("add_profile_failure", MParticle.EventType.Other, new ProfileTypeMap(this));

                        progressLayout.setVisibility(View.GONE);
                        try {
                            throw error;

                        } catch (AuthError e) {
                            AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                            UiUtils.logout(this);
                        } catch (APIError error1) {
                            showErrorDialog(error, null);
                        }
                    }
            );

            // Nothing is sent until this call, after the spinner is shown; the callbacks above run
            // later with the response or the error.
            addPersonaRequest.send();
        }
    }

    @Override
    public void onDismiss() {
        // On dismiss, opens the promo codes screen with a slide transition.
        startActivityWithSlide(new Intent(this, PromoCodesActivity.class));
    }

    @Override
    public PaymentProfileUtils.ProfileFlow getProfileFlowType() {
        return flowType;
    }
}
