/*
 * Leanplum calls onResponse when its start finishes. The handler logs whether the start succeeded.
 * If the application recorded a start time, the log also gives the elapsed time. Only a successful
 * start sets the launcher badge from the inbox's unread count.
 */
package via.rider;

import com.leanplum.callbacks.StartCallback;

import via.rider.util.AppBadgeHelper;

/**
 * Logs how long Leanplum took to start and refreshes the launcher badge from its inbox.
 */
class LeanplumStartResponseHandler extends StartCallback {
    final ViaRiderApplication app;

    LeanplumStartResponseHandler(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void onResponse(boolean success) {
        Long start = app.getStartTimeMillis();
        // A null start time drops the duration part; for example, start 1000 and now 1250 gives
        // "took 250 ms".
        app.logger.debug2("Leanplum started: success = " + success
                + (start != null ? ", took " + (System.currentTimeMillis() - start) + " ms" : ""));
        if (success) {
            AppBadgeHelper.setAppBadge(AppBadgeHelper.getUnreadCount());
        }
    }
}
