/*
 * Collects the app version, device details, Android ID, kiosk flag and a timestamp into a
 * ClientRequest that describes this rider client. buildRequestInfo is the entry point: it builds a
 * ClientSpec through createDeviceInfo and createAppInfo, then pairs it with a ClientState holding
 * the current time and whether location mode is on. The static helpers read package info and build
 * values directly, so they work without an instance, and the Android ID is cached in a static
 * field shared by every instance.
 */
package via.rider.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import via.rider.config2.AppConfig;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.client.ClientSpec;
import via.rider.frontend.client.ClientState;
import via.rider.frontend.client.ClientType;
import via.rider.frontend.client.ClientVersion;
import via.rider.frontend.client.OsType;

public class AppInfoProvider {

    /**
     * Holds the first non-null ID read; because it is static, later calls on any instance skip the
     * settings lookup.
     */
    private static String androidId;

    private Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Integer.toString(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package name, and a failure is rethrown unchecked,
            // so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ClientSpec createDeviceInfo(Context context) {
        return new ClientSpec(
                ClientType.RIDER,
                createAppInfo(context),
                OsType.ANDROID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
                getAndroidId(this.context),
                AppConfig.KioskConfig.isKioskModeEnabled()
        );
    }

    private ClientVersion createAppInfo(Context context) {
        String version = getVersionName(this.context);
        return new ClientVersion(version, getVersionCode(context));
    }

    public ClientRequest buildRequestInfo() {
        return new ClientRequest(
                createDeviceInfo(context),
                new ClientState((double) System.currentTimeMillis() / 1000, LocationUtils.isLocationModeEnabled(context))
        );
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, e.g. maker "Maker"
        // with model "Maker X1" gives "Maker X1", while model "X1" gives "Maker X1". The check is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getAndroidId(Context context) {
        int fetchIdTries = 0;
        // Tries the settings lookup at most three times while it keeps returning null; if all
        // three fail, null is returned and the next call tries again.
        while (androidId == null && fetchIdTries < 3) {
            fetchIdTries++;
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
}
