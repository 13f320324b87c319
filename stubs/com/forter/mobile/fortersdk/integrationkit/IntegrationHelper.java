// Stand-in for the Forter fraud SDK's integration helper (not served): queues app-active and
// location events on the client.
package com.forter.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.location.Location;

import sdk.client.SdkClient;
import sdk.mobile.core.internal.events.BaseEvent;
import sdk.mobile.core.internal.model.AppActiveEvent;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void reportAppActive(Context context) {
        SdkClient.getInstance().sendEvent(new AppActiveEvent());
    }

    public static void reportLocation(Context context, Location location) {
        SdkClient.getInstance().sendEvent(new BaseEvent("app/location"));
    }
}
