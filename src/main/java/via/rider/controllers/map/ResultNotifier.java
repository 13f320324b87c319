/*
 * Passes a RouteCheckTask's boolean result to the task's listener through onToggle, doing nothing
 * when the task has no callback.
 */
package via.rider.controllers.map;

/**
 *
 * Notifies about route check result on UI thread
 *
 */
class ResultNotifier implements Runnable {

    final RouteCheckTask task;
    final boolean success;

    ResultNotifier(RouteCheckTask task, boolean result) {
        this.task = task;
        this.success = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onToggle(success);
        }
    }
}
