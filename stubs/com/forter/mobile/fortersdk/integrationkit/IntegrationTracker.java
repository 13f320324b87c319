// Stand-in for the Forter fraud SDK's integration tracker (not served): no third-party integration
// is hooked here; it only logs the start.
package com.forter.mobile.fortersdk.integrationkit;

import android.content.Context;

import com.forter.mobile.fortersdk.utils.Logger;

import org.json.JSONObject;

public class IntegrationTracker {
    public void start(Context context, JSONObject rules, JSONObject settings) {
        Logger.debug("ForterIntegrations", "start (stand-in): rules=" + rules + " settings=" + settings);
    }
}
