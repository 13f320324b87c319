/*
 * Supplies accessibility info for a CurrentLocationButton. Each time a node is built for the host,
 * the button's spoken description is set from its buttonType, with one string for the
 * vehicle-route case and another for the my-location case.
 */
package via.rider.components;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import tours.tpmr.R;

/**
 * Accessibility delegate for the current location/zoom button.
 */
class CurrentLocationAccessibilityDelegate extends AccessibilityDelegateCompat {
    final CurrentLocationButton button;

    CurrentLocationAccessibilityDelegate(CurrentLocationButton button) {
        this.button = button;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfoCompat);

        accessibilityNodeInfoCompat.setClassName("");

        // Only CAR and LOCATION are handled; any other type leaves the button's existing content
        // description untouched.
        switch (button.buttonType) {
            case CAR:
                button.setContentDescription(button.getContext().getString(R.string.talkback_zoom_van_route));
                break;
            case LOCATION:
                button.setContentDescription(button.getContext().getString(R.string.talkback_zoom_my_location));
                break;
        }
    }
}
