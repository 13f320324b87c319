/*
 * Fills in the accessibility node for the add-passenger icon each time it is built, reading the
 * bubble's passengersCount at that moment so the spoken count stays current.
 */
package via.rider.components.map;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import tours.tpmr.R;

/**
 * Reads the add-passenger icon as a button, followed by the current passenger count.
 */
class AddPassengerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final PassengersBubble bubble;

    AddPassengerAccessibilityDelegate(PassengersBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // The Button class name makes accessibility services announce the icon as a button.
        info.setClassName(Button.class.getName());
        int count = bubble.passengersCount;
        // A count above 1 uses the plural string filled with the number; 1 or less uses the
        // one-passenger string.
        String countText = count > 1
                ? host.getContext().getString(R.string.history_details_multiple_passengers, String.valueOf(count))
                : host.getContext().getString(R.string.history_details_one_passenger);
        CharSequence description = host.getContentDescription();
        // Example: a description "Add passenger" and a count of 3 read as that description, a
        // comma, then the plural string filled with 3.
        info.setContentDescription(description == null ? countText : description + ", " + countText);
    }
}
