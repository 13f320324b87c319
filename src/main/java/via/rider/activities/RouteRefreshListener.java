/*
 * Action listener that re-syncs whether the map controller is enabled.
 */
package via.rider.activities;

import via.rider.address.view.ActionListener;

class RouteRefreshListener implements ActionListener {
    final BaseMapActivity activity;

    RouteRefreshListener(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override     public void onAction() {
        // The controller is enabled only while the map reports ready, and disabled otherwise.
        activity.setControllerEnabled(activity.isMapReady());
    }
}
