/*
 * Handles the POI selection dialog closing and acting in the same way: it sets the ride button
 * controller's type to its current type again, then refreshes the map state on the map activity.
 */
package via.rider.activities;

import via.rider.dialogs.PoiSelectionDialog;

class MapRideStatusCallback implements PoiSelectionDialog.PoiListener {
    final MapActivity activity;

    MapRideStatusCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.getRideButtonController().setButtonType(activity.getRideButtonController().getButtonType());
        activity.refreshMapState();
    }

    @Override
    public void onAction() {
        activity.getRideButtonController().setButtonType(activity.getRideButtonController().getButtonType());
        activity.refreshMapState();
    }
}
