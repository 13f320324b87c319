/*
 * One-shot heartbeat task that runs the map screen's initialize-if-needed step.
 */
package via.rider.activities;

class HeartbeatRunnable implements Runnable {

    final MapActivity activity;

    HeartbeatRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MapActivity.logger6.debug2("mSingleHeartbeat.run()");
        // Skipped once the activity is finishing, so a late run does no setup on a closing screen.
        if (!activity.isFinishing()) {
            activity.initializeIfNeeded();
            MapActivity.logger6.debug2("Single Heartbeat");
        }
    }
}
