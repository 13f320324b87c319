/*
 * Sends a failed payment-method request down one of two paths: an authentication error logs the
 * user out, and any other API error is shown in a dialog. The progress overlay is then hidden, and
 * a ChangePaymentMethodActivity is closed.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.UiUtils;

class ChangePaymentErrorListener implements ErrorListener {
    final BasePaymentMethodsActivity activity;

    ChangePaymentErrorListener(BasePaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError ex) {
        try {
            // Rethrowing lets the catch clauses sort the error by type, and AuthError is tested
            // before the general APIError.
            throw ex;
        } catch (AuthError authError) {
            AnalyticsLogger.logLogout("auth_error", "/account/rider/subscription/auto_renew");
            UiUtils.logout(activity);
        } catch (APIError apiError) {
            activity.showErrorDialog(apiError, null);
        }
        // This runs after both branches, so the progress overlay goes away whichever error
        // arrived.
        activity.progressLayout.setVisibility(View.GONE);
        if (activity instanceof ChangePaymentMethodActivity) {
            activity.finish();
        }
    }
}
