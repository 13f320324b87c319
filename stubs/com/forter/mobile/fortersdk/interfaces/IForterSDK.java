// Stand-in for the Forter fraud SDK's public interface (com.forter.mobile.fortersdk, not served):
// only the calls the app makes.
package com.forter.mobile.fortersdk.interfaces;

import android.app.Application;
import android.location.Location;

import com.forter.mobile.fortersdk.models.ForterAccountIDType;
import com.forter.mobile.fortersdk.models.TrackType;

import org.json.JSONObject;

public interface IForterSDK {
    void init(Application application, String siteId, String mobileUid);

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();

    boolean trackAction(TrackType type);

    boolean trackAction(TrackType type, String details);

    boolean trackAction(TrackType type, JSONObject details);

    boolean setAccountIdentifier(ForterAccountIDType type, String accountId);

    void onLocationChanged(Location location);
}
