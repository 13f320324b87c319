// Stand-in for the Forter fraud SDK (com.forter.mobile.fortersdk.ForterSDK, not served). A plain
// stand-in of the fraud service: it keeps what the app hands it and logs it; nothing is sent.
package com.forter.mobile.fortersdk;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.forter.mobile.fortersdk.interfaces.IForterSDK;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;
import com.forter.mobile.fortersdk.utils.ActivityTracker;
import com.forter.mobile.fortersdk.utils.Logger;

import org.json.JSONObject;

public final class ForterSDK implements IForterSDK {
    private static final String TAG = "ForterSDK";
    private static final ForterSDK INSTANCE = new ForterSDK();

    private String siteId;

    private ForterSDK() {
    }

    public static IForterSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Application application, String siteId, String mobileUid) {
        this.siteId = siteId;
        ActivityTracker.setContext(application);
        Logger.info(TAG, "init siteId=" + siteId + " mobileUid=" + mobileUid + " (stand-in: no data is sent)");
    }

    @Override
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { ActivityTracker.setCurrentActivity(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
    }

    @Override
    public boolean trackAction(TrackType type) {
        return trackAction(type, (String) null);
    }

    @Override
    public boolean trackAction(TrackType type, JSONObject details) {
        return trackAction(type, details == null ? null : details.toString());
    }

    @Override
    public synchronized boolean trackAction(TrackType type, String details) {
        if (siteId == null) {
            Logger.warn(TAG, "trackAction before init: " + type);
            return false;
        }
        Logger.debug(TAG, "trackAction " + type + " " + details);
        return true;
    }

    @Override
    public synchronized boolean setAccountIdentifier(ForterAccountIDType type, String accountId) {
        Logger.debug(TAG, "account id " + type + "=" + accountId);
        return siteId != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.debug(TAG, "location " + location);
    }
}
