/*
 * Repeating heartbeat for the map activity: each run calls initializeIfNeeded and then reposts
 * itself on the activity's UI handler after the heartbeat interval, stopping once the activity is
 * finishing.
 */
package via.rider.activities;

class HeartBeatRunnable implements Runnable {
    final MapActivity activity;
    HeartBeatRunnable(MapActivity owner){
        this.activity = owner;
    }

        @Override
        public void run() {
            MapActivity.logger6.debug2("mHeartBeat.run()");
            if (activity.isFinishing()) {
                return;
            }
            activity.initializeIfNeeded();
            MapActivity.logger6.debug2("regular heartbeat runnable");
            activity.uiHandler.postDelayed(this, activity.heartBeatInterval);
        }

}
