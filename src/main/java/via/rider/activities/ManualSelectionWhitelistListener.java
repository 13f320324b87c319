/*
 * Once an account session is available, shows a progress overlay and sends a driver request for
 * the current city. Its two callbacks receive this object; both hide the overlay on reply, then
 * show either driver-call info or the error.
 */
package via.rider.activities;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.DriverRequest;
import via.rider.address.view.NullableCallback;

class ManualSelectionWhitelistListener implements NullableCallback<AccountSession> {

    final MapActivity activity;

    ManualSelectionWhitelistListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(AccountSession accountSession) {
        activity.showProgressLayout2();
        new DriverRequest(
                accountSession,
                activity.getCityId2(),
                activity.getSettingsProvider(),
                new DriverCallInfoCallback(this),
                new ErrorResponseCallback(this))
                .send();
    }
}
