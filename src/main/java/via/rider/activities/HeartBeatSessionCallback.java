/*
 * Sends a heartbeat for the map screen once an account session is available. It passes the
 * activity's pause state, city, proposal and caller info, and routes the response and error to the
 * activity's own listeners.
 */
package via.rider.activities;

import via.rider.frontend.account.AccountSession;
import via.rider.address.view.NullableCallback;
import via.rider.config2.HeartBeatManager;
import via.rider.model.CallerInfo;
import via.rider.util.AppConfig;

class HeartBeatSessionCallback implements NullableCallback<AccountSession> {

    private final MapActivity activity;

    HeartBeatSessionCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(AccountSession session) {
        // The last location is sent only when location access is allowed in the app config;
        // otherwise null is passed.
        HeartBeatManager.getInstance().sendHeartBeat(activity, session, activity.autoRefreshPaused, activity.getCityId2(), AppConfig.getInstance().isLocationAllowed() ? activity.lastLocation : null, activity.proposalId, false, new CallerInfo(MapActivity.class, "sendHeartBeat"), activity.new HeartBeatResponseListener(), activity.new HeartBeatErrorListener());
        // The pause flag is cleared after being sent, so a pause affects only this heartbeat.
        activity.autoRefreshPaused = false;
    }
}
