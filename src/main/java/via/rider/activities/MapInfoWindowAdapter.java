/*
 * Lets the map activity build whole marker info windows: getInfoWindow returns the activity's view
 * for the marker, and getInfoContents always returns null.
 */
package via.rider.activities;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MapActivity activity;

    MapInfoWindowAdapter(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return activity.getMarkerInfoView(marker);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
