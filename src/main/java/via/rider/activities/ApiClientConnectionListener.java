/*
 * Reacts to any flag callback, whatever its value, by asking the owning payment-methods activity
 * to load the profile, tagged with caller info.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.model.CallerInfo;

class ApiClientConnectionListener implements FlagListener {
    final BasePaymentMethodsActivity owner;

    ApiClientConnectionListener(BasePaymentMethodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFlag(boolean isConnected) {
        owner.loadProfile(new CallerInfo(ApiClientConnectionListener.class, "onApiClientConnected"));
    }
}
