/*
 * Dialog button listener that refreshes the map activity's loader for the current ride state, the
 * same way for either button.
 */
package via.rider.activities;

import via.rider.dialogs.BlurredAnnouncementDialog;

class MapCloseListener implements BlurredAnnouncementDialog.ButtonListener {
    final MapActivity activity;
    MapCloseListener(MapActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onPrimaryAction() {
        activity.updateLoaderForRideState();
    }

    @Override
    public void onSecondaryAction() {
        activity.updateLoaderForRideState();
    }
}
