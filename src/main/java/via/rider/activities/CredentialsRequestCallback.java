/*
 * Receives an account session and uses it to send a personal meter info request for the event's
 * id, with the map activity supplying the city id and the settings provider. The response listener
 * and the error listener are both built from this callback, so they reach the same activity and
 * event through its fields.
 */
package via.rider.activities;

import via.rider.address.view.NullableCallback;
import via.rider.eventbus.event.IdEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.PersonalMeterInfoRequest;

class CredentialsRequestCallback implements NullableCallback<AccountSession> {
    final MapActivity mapActivity;
    final IdEvent event;

    CredentialsRequestCallback(MapActivity mapActivity, IdEvent event) {
        this.mapActivity = mapActivity;
        this.event = event;
    }

    @Override
    public void onValue(AccountSession credentials) {
        final PersonalMeterInfoRequest request = new PersonalMeterInfoRequest(event.id(), credentials,
                mapActivity.getCityId2(), mapActivity.getSettingsProvider(),
                new PersonalMeterResponseListener(this),
                new ApiErrorCallback(this));
        request.send();
    }
}
