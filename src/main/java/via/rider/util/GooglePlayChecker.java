/*
 * Reports whether Google Play services are usable on the device.
 */
package via.rider.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayChecker {
    /**
     * @return indicating whether the Google Play services APIs are available.
     */
    public static boolean isPlayServicesAvailable(@NonNull Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Only the SUCCESS code counts as available. Codes such as "service missing" or "update
        // required" all give false.
        return googleAPI.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
