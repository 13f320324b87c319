/*
 * Flag listener that reloads the payment-methods profile each time a flag arrives, whatever its
 * value; the caller info names this class and a connection-failure origin.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.model.CallerInfo;

class ConnectionFailedHandler implements FlagListener {

    final BasePaymentMethodsActivity activity;

    ConnectionFailedHandler(BasePaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlag(boolean flag) {
        activity.loadProfile(new CallerInfo(ConnectionFailedHandler.class, "onApiClientConnectionFailed"));
    }
}
