/*
 * When run, passes true to the checker's callback; UrlReachabilityChecker posts it after a
 * successful connect.
 */
package via.rider.util;

class OnReachableRunnable implements Runnable {

    final UrlReachabilityChecker task;

    OnReachableRunnable(UrlReachabilityChecker task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(true);
    }
}
