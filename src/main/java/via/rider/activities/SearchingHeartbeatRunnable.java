/*
 * Self-rescheduling heartbeat: each run sends a heartbeat and posts itself again 3000 ms later on
 * a new Handler stored on the activity. It stops once the activity is finishing.
 */
package via.rider.activities;

import android.os.Handler;

class SearchingHeartbeatRunnable implements Runnable {

    final SearchingForDriverActivity activity;

    SearchingHeartbeatRunnable(SearchingForDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchingForDriverActivity.LOG.debug2("mHeartBeat.run()");
        if (!activity.isFinishing()) {
            activity.sendHeartBeat2();
            activity.handler = new Handler();
            activity.handler.postDelayed(this, 3000);
        }
    }
}
