/*
 * When run, passes false to the checker's callback; UrlReachabilityChecker posts it after any
 * failure.
 */
package via.rider.util;

class OnUnreachableRunnable implements Runnable {

    final UrlReachabilityChecker task;

    OnUnreachableRunnable(UrlReachabilityChecker task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(false);
    }
}
