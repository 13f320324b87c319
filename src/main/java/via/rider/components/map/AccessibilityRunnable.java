/*
 * Picks one of two PickupDropoffAddressView rows from the visibility captured at construction. It
 * sends a focus accessibility event only when that row is non-null and visible, so a row that is
 * gone is skipped.
 */
package via.rider.components.map;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Moves the accessibility focus after the dropoff row was shown or hidden: to the dropoff row
 * when it appeared, else to the pickup row.
 */
class AccessibilityRunnable implements Runnable {
    private final PickupDropoffAddressView view;
    private final int visibility;

    AccessibilityRunnable(PickupDropoffAddressView view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // Any value other than VISIBLE, such as GONE or INVISIBLE, picks the pickup row.
        View target = visibility == View.VISIBLE ? view.dropoffDescribeLayout : view.pickupDescribeLayout;
        if (target != null && target.getVisibility() == View.VISIBLE) {
            target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
