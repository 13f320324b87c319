/*
 * Repeats a heartbeat every 3000 ms while the street view activity is not finishing: each run
 * sends one, then posts itself again on a new Handler.
 */
package via.rider.activities;

import android.os.Handler;

class StreetViewHeartbeat implements Runnable {
    final StreetViewActivity activity;
    StreetViewHeartbeat(StreetViewActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        StreetViewActivity.log.debug2("mHeartBeat.run()");
        // Once the activity is finishing no new post is made, which ends the loop.
        if (!activity.isFinishing()) {
            activity.sendHeartbeat();
            activity.heartbeatHandler = new Handler();
            activity.heartbeatHandler.postDelayed(this, 3000L);
        }
    }
}
