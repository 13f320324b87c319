package via.rider.controllers.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Corner points of a polygon spanning almost the whole world, kept just inside
 * 84.999 degrees latitude and short of the 180/-180 meridian.
 */
final class WorldBounds extends ArrayList<LatLng> {
    /**
     * Latitude stays inside the 85 degree limit of the map projection, and the points at -0.1 and
     * 0.1 split each edge so no side spans 180 degrees or more.
     */
    WorldBounds() {
        add(new LatLng(84.999, -179.3));
        add(new LatLng(84.999, -0.1));
        add(new LatLng(84.999, 0.1));
        add(new LatLng(84.999, 179.3));
        add(new LatLng(-84.999, 179.3));
        add(new LatLng(-84.999, 0.1));
        add(new LatLng(-84.999, -0.1));
        add(new LatLng(-84.999, -179.3));
    }
}
