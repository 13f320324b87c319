/*
 * Forwards each monitor's completion to the runner, which checks whether all results are in.
 */
package via.rider.frontend.timeout;

class MonitorListener implements TimeoutMonitor.Listener {
    final TimeoutTestRunner runner;

    MonitorListener(TimeoutTestRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onComplete(TimeoutMonitor monitor) {
        runner.onSingleResultReady();
    }
}
