/*
 * Carries one activity lifecycle event, with its activity and saved-state bundle, to the client's
 * handleActivityEvent when run.
 */
package sdk.client;

import android.app.Activity;
import android.os.Bundle;

import sdk.mobile.core.internal.model.LifecycleEvent;

class ActivityTask implements Runnable {
    final SdkClientProxy client;
    final LifecycleEvent eventType;
    final Activity activity;
    final Bundle bundle;

    ActivityTask(SdkClientProxy c, LifecycleEvent eventType, Activity activity, Bundle bundle) {
        this.client = c;
        this.eventType = eventType;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The check happens at run time, not at construction, so the outcome depends on the
        // proxy's state when the task executes.
        if (client.isActive()) {
            client.getClient().handleActivityEvent(eventType, activity, bundle);
        }
    }
}
