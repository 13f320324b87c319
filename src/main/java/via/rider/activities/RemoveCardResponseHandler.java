/*
 * Handles a successful card removal. It hides progress, clears the stored default payment id if
 * the removed card held it, records a success event and reloads the profile. When the server sends
 * a message, it is shown in an alert whose button goes to DefaultPaymentClickListener. With no
 * message, the auto-settings dialogs are checked only when the removed card was the default.
 */
package via.rider.activities;

import android.text.TextUtils;
import android.view.View;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.DefaultPaymentUpdate;
import via.rider.model.CallerInfo;
import via.rider.util.DialogUtils;

class RemoveCardResponseHandler implements ResponseListener<DefaultPaymentUpdate> {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails card;

    RemoveCardResponseHandler(BasePaymentMethodsActivity activity, PaymentMethodDetails card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onResponse(DefaultPaymentUpdate response) {

        activity.progressLayout.setVisibility(View.GONE);

        if(activity.defaultPaymentId == card.getId()){
            // -1 marks the default payment id as unset once its card is gone.
            activity.defaultPaymentId = -1;
        }

        // analytics
        if(card.getViewableCardDetails() != null)
        {
            activity.trackPaymentEvent("removePaymentCard", card.getViewableCardDetails().getLastFourDigits(), card.getViewableCardDetails().isCommuterBenefit(), card.getName(), "Success");
        }

        // reloads the profile
        activity.loadProfile(new CallerInfo(RemoveCardResponseHandler.class, "removeCard"));

        activity.progressLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(response.getMessage())){
            if(card.isDefault()){
                activity.checkAutoSettingsDialogs();
            }
        }
        else{
            DialogUtils.showMessageAlert(activity, response.getMessage(), new DefaultPaymentClickListener(this));
        }
    }
}
