/*
 * Given an account session, requests a masked phone number for the activity's city. The response
 * goes to MaskedPhoneCallback and errors go to CallDriverErrorHandler; both receive this callback
 * so they can reach its activity and event.
 */
package via.rider.activities;

import via.rider.eventbus.event.HostEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.GetMaskedPhoneRequest;
import via.rider.address.view.NullableCallback;

class MapRequestCallback implements NullableCallback<AccountSession> {

    final MapActivity activity;
    final HostEvent event;

    MapRequestCallback(MapActivity activity, HostEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onValue(AccountSession accountSession) {
        new GetMaskedPhoneRequest(accountSession, activity.getCityId2(), activity.getSettingsProvider(),
                new MaskedPhoneCallback(this), new CallDriverErrorHandler(this)).send();
    }
}
