/*
 * Deferred task that logs and asks the map activity to show its additional messages.
 */
package via.rider.activities;

class WelcomeMessageRunnable implements Runnable {
    final MapActivity activity;
    WelcomeMessageRunnable(MapActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        MapActivity.logger6.debug2("WELCOME_MESSAGE, show additional messages 1");
        activity.showAdditionalMessages();
    }
}
