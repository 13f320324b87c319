/*
 * Builds the localized version string by putting the app's version name and version code into the
 * version_new_style string resource.
 */
package via.rider.util;

import android.content.Context;

import tours.tpmr.R;

public class AppVersionText {
    public static String getVersionText(Context context) {
        return context.getString(R.string.version_new_style, AppInfoProvider.getVersionName(context), AppInfoProvider.getVersionCode(context));
    }
}
