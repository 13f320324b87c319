package via.rider.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        try {
            boolean connected = false;
            ConnectivityManager connManager =
                    (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
            // Returns true if any network reports CONNECTED; any exception counts as offline.
            for (int i = 0; i < networkInfos.length; i += 1)
                if (networkInfos[i].getState().equals(NetworkInfo.State.CONNECTED))
                    connected = true;
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks for the URL reachability
     *
     * @param context  the current context
     * @param url      to check for
     * @param callback provide callback to get result
     */
    public static void checkUrlReachable(@NonNull Context context, @NonNull String url, @NonNull ReachabilityCallback callback) {
        // When offline the callback reports the URL as unreachable.
        if (isNetworkConnected(context)) {
            Runnable checker = new UrlReachabilityChecker(url, callback);
            // Runs on a new thread because the socket connect blocks.
            new Thread(checker).start();
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Callback of reachability of URL
     */
    public interface ReachabilityCallback {
        void onResult(boolean isReachable);
    }
}
