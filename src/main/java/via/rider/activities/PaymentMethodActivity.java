/*
 * Base for screens that show the rider's payment and profile area. onCreate finds the views and
 * attaches the two click listeners, and onResume refreshes the payment view once an active persona
 * exists and the subclass reports it ready. refreshPaymentView binds the view through
 * PaymentProfileUtils, shows or hides it, reports the result to the subclass and then updates the
 * card row. loadAccount switches to the other persona with a ChoosePersonaRequest and handles its
 * success and error callbacks. Subclasses supply persona readiness, the user type and the
 * visibility callbacks.
 */
package via.rider.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.ChoosePersonaRequest;
import via.rider.config2.HeartBeatManager;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.UiUtils;

public abstract class PaymentMethodActivity extends BaseGoogleApiActivity {

    private static final ViaLogger log = ViaLogger.create(PaymentMethodActivity.class);

    protected View paymentView;
    /**
     * Assigned in onCreate; every method here that touches it relies on onCreate having run first.
     */
    protected ProfilePaymentView profilePaymentView;

    /**
     * Field initializers run before onCreate, so both listeners already exist when onCreate passes
     * them to profilePaymentView through the getters.
     */
    private View.OnClickListener paymentMethodClickListener = new PermissionRequiredClickListener(this);

    /**
     * Looks up the active persona's default payment method id. With no match, the row shows the
     * add-payment-method text, hides the card icon and calls updateCardVisibility(false, true);
     * with a match, it only shows the icon. getActivePersona2 is dereferenced here, so it must
     * return non-null.
     */
    private void updateCreditCardView() {
        if (PaymentProfileUtils.getPaymentMethodById(PaymentProfileUtils.getActivePersona2().getDefaultPaymentMethodId()) == null) {
            profilePaymentView.setCreditCardName(getString(R.string.add_payment_method));
            profilePaymentView.setCreditCardIconVisibility(View.GONE);

            profilePaymentView.updateCardVisibility(false, true);
        } else {
            profilePaymentView.setCreditCardIconVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener profileSelectionClickListener = new ContinueClickListener(this);

    protected abstract void updatePaymentVisibility(boolean paymentEnabled);

    protected abstract boolean isPersonaReady();

    public abstract void onPersonaUpdated(PersonaType expectedPersonaType);

    protected abstract String getUserType();

    /**
     * Does nothing at all when there is no other persona to switch to.
     */
    public void loadAccount() {
        Persona activePersona = PaymentProfileUtils.getActivePersona2();
        Persona otherPersona = PaymentProfileUtils.getOtherPersona();
        if (otherPersona != null) {
            // Progress is cleared on both success and error, so every path through the request
            // ends with hidePersonaSwitchProgress.
            profilePaymentView.showPersonaSwitchProgress();
            // Tracking happens before the request is sent, so the switch is recorded even if the
            // request then fails.
            PaymentProfileUtils.trackProfileSwitch(activePersona, otherPersona, getUserType(), HeartBeatManager.getInstance().getCurrentRideStatus());
            new ChoosePersonaRequest(
                    getRider(),
                    getCityId2(),
                    getSettingsProvider(),
                    otherPersona.getPersonaId(),
                    (personasResponse) -> {
                        profilePaymentView.hidePersonaSwitchProgress();
                        // update data
                        PaymentProfileUtils.saveAccountPersonas(personasResponse);
                        refreshPaymentView();
                        // The persona type comes from otherPersona, captured before the request,
                        // not from the saved response.
                        onPersonaUpdated(otherPersona.getPersonaType());
                    },
                    (error) -> {
                        profilePaymentView.hidePersonaSwitchProgress();
                        // dispatch on the concrete error type
                        try {
                            // Rethrowing lets the catch clauses select by runtime type. An
                            // AuthError is logged as an auth_error logout and ends the session;
                            // any other APIError opens the error dialog.
                            throw error;
                        } catch (AuthError e) {
                            AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                            UiUtils.logout(this);
                        } catch (APIError e) {
                            showErrorDialog(error, null);
                        }
                    }
                    ).send();
        }
    }

    @NonNull
    protected View.OnClickListener getPaymentMethodClickListener() {
        return paymentMethodClickListener;
    }

    @NonNull
    protected View.OnClickListener getProfileSelectionClickListener() {
        return profileSelectionClickListener;
    }


    public void launchPaymentFlow() {
        // Starts adding a payment method using the subclass's user type and a false flag passed
        // straight through.
        PaymentProfileUtils.startAddPaymentMethod(this, getUserType(), false);

    }

    public void refreshPaymentView() {
        // The returned flag sets the view's visibility and goes to updatePaymentVisibility. The
        // last argument lets a subclass keep the view off by overriding isPaymentViewEnabled.
        boolean paymentVisible = PaymentProfileUtils.bindPaymentViewWithFlags(this, profilePaymentView, false, true, false, isPaymentViewEnabled());
        profilePaymentView.setVisibility(paymentVisible? View.VISIBLE: View.GONE);
        updatePaymentVisibility(paymentVisible);
        updateCreditCardView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profilePaymentView = findViewById(R.id.profilePaymentView);
        paymentView = findViewById(R.id.paymentView);

        profilePaymentView.setProfileSelectionClickListener(getProfileSelectionClickListener());
        profilePaymentView.setPaymentMethodClickListener(getPaymentMethodClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check comes first, so isPersonaReady is only consulted when an active persona
        // exists.
        if (null != PaymentProfileUtils.getActivePersona2() && isPersonaReady()) {
            refreshPaymentView();
        }
    }

    protected void startPurchaseFlow(Announcement announcement) {
        // Shows the announcement as a SKIP_BILLING_PURCHASE dialog, with null as the last
        // argument.
        DialogUtils.showSourcedDialog(this,
                announcement,
                BlurredAnnouncementDialog.AnnouncementType.SKIP_BILLING_PURCHASE,
                null);
    }

    /**
     * Defaults to true; the value is read on every refresh through bindPaymentViewWithFlags.
     */
    protected boolean isPaymentViewEnabled() {
        return true;
    }
}
