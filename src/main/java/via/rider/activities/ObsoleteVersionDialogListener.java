/*
 * Handles the button of the outdated-version dialog on sign-up. It makes the next button clickable
 * again and logs a navigation event with the action Store link. It then opens the app's store
 * listing by its package name.
 */
package via.rider.activities;

import android.content.DialogInterface;

import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;

class ObsoleteVersionDialogListener implements DialogInterface.OnClickListener {

    private final SignUpActivity activity;

    ObsoleteVersionDialogListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.nextButton.setClickable(true);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("action", "Store link");
        AnalyticsLogger.logEvent("ObsoleteVersionPopup", MParticle.EventType.Navigation, properties);
        ActivityUtils.openMarketListing(activity, activity.getPackageName());
    }
}
