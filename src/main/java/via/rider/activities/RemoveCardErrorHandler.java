/*
 * Handles a failed card removal. It records a failure event when the card has viewable details,
 * reacts according to the error's type, then hides the progress layout.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.CannotDeleteCreditCardError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.UiUtils;

class RemoveCardErrorHandler implements ErrorListener {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails card;

    RemoveCardErrorHandler(BasePaymentMethodsActivity activity, PaymentMethodDetails card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onErrorResponse(APIError frontendError) {
        // analytics
        if(card.getViewableCardDetails() != null)
        {
            activity.trackPaymentEvent("removePaymentCard", card.getViewableCardDetails().getLastFourDigits(), card.getViewableCardDetails().isCommuterBenefit(), card.getName(), "Fail");
        }

        // Rethrowing dispatches on the error's runtime type. The AuthError and
        // CannotDeleteCreditCardError clauses must stay before the APIError fallback, because Java
        // rejects a catch clause placed after a clause for its supertype.
        try {
            throw frontendError;
        } catch (AuthError e) {
            AnalyticsLogger.logLogout("auth_error", "/account/rider/credit_card/remove");
            UiUtils.logout(activity);
        } catch (CannotDeleteCreditCardError e) {
            // The server's reason for refusing the deletion is shown as a plain message instead of
            // the generic error dialog.
            DialogUtils.showMessage(activity, e.getMessage());
        } catch (APIError e) {
            activity.showErrorDialog(frontendError, null);
        }

        activity.progressLayout.setVisibility(View.GONE);
    }
}
