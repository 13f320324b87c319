/*
 * Success path of the driver-call lookup started by the manual-selection listener: it hides the
 * progress overlay, then shows driver-call info on the map screen.
 */
package via.rider.activities;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.DriverCallStatus;

class DriverCallInfoCallback implements ResponseListener<DriverCallStatus> {

    final ManualSelectionWhitelistListener owner;

    DriverCallInfoCallback(ManualSelectionWhitelistListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(DriverCallStatus response) {
        owner.activity.hideProgressLayout2();
        // A null response only clears the overlay; no info is shown.
        if (response != null) {
            MapActivity.showDriverCallInfo(owner.activity, response.getDriverCallInfo());
        }
    }
}
