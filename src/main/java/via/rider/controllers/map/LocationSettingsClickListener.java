/*
 * Dialog button handler that opens the system location-source settings screen from the
 * controller's activity, whichever button was pressed.
 */
package via.rider.controllers.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final MapController mapController;

    LocationSettingsClickListener(MapController mapController) {
        this.mapController = mapController;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        Intent launchLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mapController.activity.startActivity(launchLocationSettings);
    }

}
