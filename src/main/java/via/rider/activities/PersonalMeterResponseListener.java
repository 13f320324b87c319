/*
 * Handles the personal-meter info response by hiding the map activity's progress layout and, if a
 * response came back, showing its personal-meter info as a server announcement.
 */
package via.rider.activities;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.PersonalMeterInfoResponse;

class PersonalMeterResponseListener implements ResponseListener<PersonalMeterInfoResponse> {
    final CredentialsRequestCallback owner;

    PersonalMeterResponseListener(CredentialsRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PersonalMeterInfoResponse personalMeterInfoResponse) {
        // The progress layout is hidden before the null check, so it also goes away when the
        // response is null.
        owner.mapActivity.hideProgressLayout2();
        if (personalMeterInfoResponse != null) {
            MapActivity.showServerAnnouncement(owner.mapActivity, personalMeterInfoResponse.getPersonalMeterInfo());
        }
    }
}
