/*
 * Location callback for sign-up: once a location arrives it is converted to a domain point and
 * tracked together with the stored credit card settings.
 */
package via.rider.activities;

import android.location.Location;

import via.rider.frontend.responses.CreditCardSettings;
import via.rider.util.AppConfig;
import via.rider.util.LocationUtils;

class LocationSignUpCallback implements AppConfig.OnLocationReceivedListener {
    final SignUpActivity activity;
    final CreditCardSettings listener;
    LocationSignUpCallback(SignUpActivity activity, CreditCardSettings listener){
        this.activity=activity;
        this.listener=listener;
    }
    @Override
    public void onLocationReceived(Location location) {
        // Each received location is converted and tracked separately.
        activity.trackCreditCardInfo(listener, LocationUtils.locationToDomainPoint(location));
    }
}
