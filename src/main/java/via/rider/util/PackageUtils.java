package via.rider.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PackageUtils {


	/**
	 * Check if the external app is registered and enable
	 *
	 * @param context context
	 * @param pkgName package name
	 * @return true if the pkgName app is registered in the system and enable, otherwise false
	 */
	public static boolean isLaunchableApp(@NonNull final Context context, @NonNull final String pkgName) {
		// An app counts as launchable only when it is installed, enabled, and exposes a launcher
		// intent.
		final PackageManager packageManager = context.getPackageManager();
		try {
			final ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
			return info.enabled && (packageManager.getLaunchIntentForPackage(pkgName) != null);
		} catch (final PackageManager.NameNotFoundException ignore) {
			return false;
		}

	}


}
