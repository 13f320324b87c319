/*
 * Handles a successful change of the default payment card. It refreshes the cached personas from
 * the response, records a success event, removes the card from the activity's list, reloads the
 * profile and hides the progress layout. The next step depends on the payment method. For a credit
 * card, the activity's auto-settings dialogs are checked, either straight away or after the
 * server's message alert is dismissed. For other methods, the activity is closed only when it is a
 * ChangePaymentMethodActivity.
 */
package via.rider.activities;

import android.text.TextUtils;
import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.PersonasResponse;
import via.rider.model.CallerInfo;
import via.rider.util.DialogUtils;

class ChangeDefaultCardCallback implements ResponseListener<PersonasResponse> {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails card;

    ChangeDefaultCardCallback(BasePaymentMethodsActivity activity, PaymentMethodDetails card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onResponse(PersonasResponse response) {
        ViaRiderApplication.getInstance().getCacheStore().updatePersonas(response.getPersonas());

        // analytics
        if (card.getViewableCardDetails() != null)
        {
            // Tracking is skipped when the card has no viewable details, since the last four
            // digits and the commuter flag come from them.
            activity.trackPaymentEvent("changeDefaultPaymentCard", card.getViewableCardDetails().getLastFourDigits(), card.getViewableCardDetails().isCommuterBenefit(), card.getName(), "Success");
        }

        activity.removeCardFromList(card);

        // reloads the profile
        activity.loadProfile(new CallerInfo(ChangeDefaultCardCallback.class, "changeDefaultCard"));
        activity.progressLayout.setVisibility(View.GONE);
        if(PaymentMethodType.CREDIT_CARD.equals(card.getPaymentMethod())){
            if(TextUtils.isEmpty(response.getMessage())){
                activity.checkAutoSettingsDialogs();
            }else{
                DialogUtils.showMessageAlert(activity, response.getMessage(), (dialog, which) -> activity.checkAutoSettingsDialogs());
            }
        }else if(activity instanceof ChangePaymentMethodActivity){
            activity.finish();
        }
    }
}
