/*
 * Handles the my-location button. When the host picks favorite pickup or dropoff places, or not
 * every marker is placed yet, it centers on the device location, first making sure location mode
 * is on and permissions are granted. Otherwise a MapActivity gets a MyLocationEvent posted on the
 * bus. Taps with no attached activity are ignored.
 */
package via.rider.controllers.map;

import android.view.View;

import tours.tpmr.R;

import via.rider.activities.FavoritePickupDropoffActivity;
import via.rider.activities.MapActivity;
import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.MyLocationEvent;
import via.rider.model.PickupDropoffType;
import via.rider.util.AppConfig;
import via.rider.util.LocationUtils;
import via.rider.util.PermissionHelper;

class MyLocationClickListener extends SingleClickListener {
    final MapController mapController;

    MyLocationClickListener(MapController mapController) {
        this.mapController = mapController;
    }

    @Override public void onSingleClick(View view) {
        if (mapController.activity != null) {
            // The favorite-places screen always takes the centering path, even when all markers
            // are set.
            if ((mapController.activity instanceof FavoritePickupDropoffActivity) || !mapController.hasAllMarkers()) {
                if (mapController.activity instanceof MapActivity) {
                    // The analytics label follows the selection mode: set_pu while choosing
                    // pickup, set_do for any other mode.
                    String eventParameter = ((MapActivity) mapController.activity).getSelectionMode() == PickupDropoffType.PICKUP
                            ? "set_pu"
                            : "set_do";
                    mapController.trackLocationEvent("mylocation", eventParameter);
                }

                // Location mode is checked before permissions; with the mode off, the settings
                // dialog is shown and no permission request is made.
                if (LocationUtils.isLocationModeEnabled(mapController.activity))
                    mapController.permissionHelper.requestPermissions(mapController.activity, 1,
                            allPermissionsGranted -> {
                                if (allPermissionsGranted) {
                                    // Centers only when the location request returns a non-null
                                    // location; a null result leaves the camera where it is.
                                    AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) currentLocation -> {
                                        if (currentLocation != null) mapController.centerOnLocation(currentLocation);
                                    });
                                } else if (mapController.permissionHelper.getPermissionStatus(PermissionHelper.locationPermissions)) {
                                    PermissionHelper.askToGrantPermissionsThroughSettings(mapController.activity,
                                            mapController.activity.getString(R.string.permission_location_prompt), goToSettings -> {
                                                BaseMapController.LOG.debug2("Permissions: open permissions settings = " + goToSettings);
                                                if (goToSettings) PermissionHelper.openPermissionsSettings(mapController.activity);
                                            });
                                }
                            }, PermissionHelper.locationPermissions);
                else mapController.showLocationSettingsDialog();

            } else if (mapController.activity instanceof MapActivity) {
                // With all markers placed in a MapActivity, the bus listener handles the tap
                // instead of centering here.
                mapController.postEvent(new MyLocationEvent());
            }
        }
    }
}
