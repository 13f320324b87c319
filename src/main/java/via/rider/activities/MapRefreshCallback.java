/*
 * Refreshes the current map fragment on request, resets the map state, and brings the map
 * controller's panel, offset and button into line with the fragment's panel.
 */
package via.rider.activities;

import via.rider.address.view.ActionListener;

class MapRefreshCallback implements ActionListener {
    final MapActivity activity;

    MapRefreshCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Nothing happens if there is no fragment or no controller yet.
        if (activity.getCurrentFragment() != null && activity.mapController != null) {
            activity.getCurrentFragment().refresh();
            activity.resetMapState();
            activity.mapController.setPanelShown(activity.getCurrentFragment().isPanelShown());
            activity.mapController.setOffset(0);
            // The value is 4 when the panel is hidden and 0 when it is shown, always read from the
            // fragment after its refresh.
            activity.mapController.setButtonVisibility(activity.getCurrentFragment() == null || !activity.getCurrentFragment().isPanelShown() ? 4 : 0);
        }
    }
}
