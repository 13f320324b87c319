/*
 * Wraps a billing announcement dialog's button listener. Each button press first forwards to the
 * wrapped listener when one is given, then logs an analytics event tagged with the chosen action.
 * The primary button also starts a payment screen: the credit card editor when the rider already
 * has a personal default payment method or a corporate business persona, otherwise the payment
 * methods editor for the active persona and cached account. Both buttons write into the same event
 * parameter map.
 */
package via.rider.util;

import android.content.Intent;

import com.forter.mobile.fortersdk.models.TrackType;

import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditPaymentMethodsActivity;
import via.rider.dialogs.BlurredAnnouncementDialog;

final class BillingAnnouncementListener implements BlurredAnnouncementDialog.ButtonListener
{
    final BlurredAnnouncementDialog.ButtonListener listener;
    /**
     * Supplied by the caller and written to by both actions before logging, so it must be non-null
     * and mutable; each press overwrites the previous "action" value.
     */
    final HashMap eventParams;
    final BaseRiderActivity activity;

    BillingAnnouncementListener(BlurredAnnouncementDialog.ButtonListener listener, HashMap eventParams, BaseRiderActivity activity)
    {
        this.listener = listener;
        this.eventParams = eventParams;
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction()
    {
        // The wrapped listener is optional; when it is null only the analytics and navigation
        // steps run.
        if (listener != null)
        {
            listener.onPrimaryAction();
        }
        eventParams.put("action", "billing_page");
        AnalyticsLogger.logEvent("goto_billing_announcement_interaction", MParticle.EventType.Transaction, eventParams);
        // When a payment method or business persona exists, startFragmentScreen opens
        // EditCreditCardActivity; otherwise startCreditCardActivity opens
        // EditPaymentMethodsActivity.
        if (hasCreditCards())
        {
            startFragmentScreen();
        }
        else
        {
            startCreditCardActivity();
        }
    }

    @Override
    public void onSecondaryAction()
    {
        if (listener != null)
        {
            listener.onSecondaryAction();
        }
        eventParams.put("action", "cancel");
        AnalyticsLogger.logEvent("goto_billing_announcement_interaction", MParticle.EventType.Transaction, eventParams);

    }

    /**
     * start credit card screen
     */
    private void startFragmentScreen()
    {
        Intent creditCardIntent = new Intent(activity, EditCreditCardActivity.class);
        activity.startActivityWithSlide(creditCardIntent);
    }

    private void startCreditCardActivity()
    {
        // This Forter tap event is logged only on the path where the rider has neither a default
        // payment method nor a business persona.
        AnalyticsLogger.logForterEvent(TrackType.TAP, "ADD_PAYMENT_METHOD");
        Intent editPaymentMethods = new Intent(activity, EditPaymentMethodsActivity.class);
        editPaymentMethods.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID",
                PaymentProfileUtils.getActivePersona2().getPersonaId());
        editPaymentMethods.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE",
                ViaRiderApplication.getInstance().getCacheStore().getAccount());
        // Started for a result, so the hosting activity receives the outcome through its result
        // callback under request code 14.
        activity.startActivityForResultWithSlide(editPaymentMethods, 14);
    }

    private boolean hasCreditCards()
    {
        // Either condition alone is enough, so a corporate business persona counts even when there
        // is no personal default method.
        return PaymentProfileUtils.hasPersonalDefaultPaymentMethod() ||
                PaymentProfileUtils.hasCorporateBusinessPersona();
    }
}
