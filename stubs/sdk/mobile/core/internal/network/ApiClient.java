// Stand-in for the Forter fraud SDK's API client (sdk.mobile.core internals, not served). A plain
// stand-in of the fraud service: nothing is sent; each call is logged, and nothing is left pending.
package sdk.mobile.core.internal.network;

import android.content.Context;

import com.forter.mobile.fortersdk.utils.Logger;

import sdk.mobile.core.internal.events.BaseEvent;
import sdk.mobile.core.internal.model.AppActiveEvent;
import sdk.mobile.core.internal.model.NavigationEvent;

public class ApiClient {
    private static final String TAG = "ForterApiClient";

    public void sendEvent(BaseEvent event) {
        Logger.debug(TAG, "not sent (stand-in): " + event);
    }

    public void sendAppActive(AppActiveEvent event) {
        sendEvent(event);
    }

    public void sendNavigation(NavigationEvent event) {
        sendEvent(event);
    }

    public void sendError(BaseEvent event) {
        sendEvent(event);
    }

    public void sendAnalytics(Context context) {
        Logger.debug(TAG, "analytics not sent (stand-in)");
    }

    public void requestUrl(String url, Context context) {
        Logger.debug(TAG, "not requested (stand-in): " + url);
    }

    public int getPendingRequests() {
        return 0;
    }
}
