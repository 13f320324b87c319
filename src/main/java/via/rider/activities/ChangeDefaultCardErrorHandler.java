/*
 * Handles a failed default-card change. It records a failure event when the card has viewable
 * details, reacts according to the error's type, then hides the progress layout.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.UiUtils;

class ChangeDefaultCardErrorHandler implements ErrorListener {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails card;

    ChangeDefaultCardErrorHandler(BasePaymentMethodsActivity activity, PaymentMethodDetails card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onErrorResponse(APIError frontendError) {
        // analytics
        if(card.getViewableCardDetails() != null)
        {
            activity.trackPaymentEvent("changeDefaultPaymentCard", card.getViewableCardDetails().getLastFourDigits(), card.getViewableCardDetails().isCommuterBenefit(), card.getName(), "Fail");
        }

        // Rethrowing the error lets the catch clauses dispatch on its runtime type. An AuthError
        // logs a logout event and signs the user out; any other APIError shows the generic error
        // dialog.
        try {
            throw frontendError;
        } catch (AuthError e) {
            AnalyticsLogger.logLogout("auth_error", "/account/rider/profile/update");
            UiUtils.logout(activity);
        } catch (APIError e) {
            activity.showErrorDialog(frontendError, null);
        }

        activity.progressLayout.setVisibility(View.GONE);
    }
}
