/*
 * Converts between LatLng degrees and spherical Mercator x/y in meters, returning x first and y
 * second. Both directions clamp latitude to ±90 and wrap longitude into −180..180 before the
 * result is built.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

public class SphericalMercator {
    /**
     * Both axes use the same radius, so the projection is spherical, not ellipsoidal.
     */
    private static double earthRadiusY = 6378137;
    private static double earthRadiusX = 6378137;

    public static double[] toMercator(LatLng latLng) {
        double lat = clampLatitude(latLng.latitude);
        double lon = wrapLongitude(latLng.longitude);

        lat = Math.toRadians(lat);
        lon = Math.toRadians(lon);

        // y = R·ln(tan(π/4 + lat/2)); at the equator tan(π/4) is 1, so y is 0.
        double y = earthRadiusY * Math.log(Math.tan((lat + (Math.PI / 2)) / 2));
        double x = earthRadiusX * lon;

        double[] point = new double[2];
        point[0] = x;
        point[1] = y;
        return point;
    }

    public static LatLng fromMercator(double x, double y) {
        // Inverse of the forward formula: lat = 2·atan(e^(y/R)) − π/2, so y of 0 gives latitude 0.
        double lat = (2 * Math.atan(Math.exp(y / earthRadiusY))) - (Math.PI / 2);
        double lon = x / earthRadiusX;

        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);

        // Normalized after converting back to degrees, since an x beyond ±πR maps past ±180.
        lat = clampLatitude(lat);
        lon = wrapLongitude(lon);

        LatLng latLng = new LatLng(lat, lon);
        return latLng;
    }

    private static double clampLatitude(double latitude) {
        if (latitude > 90) {
            latitude = 90;
        }
        if (latitude < -90) {
            latitude = -90;
        }
        return latitude;
    }

    private static double wrapLongitude(double longitude) {
        // E.g. 190: (370 % 360) = 10, then minus 180 gives −170; −190: −10 is negative, plus 180
        // gives 170.
        if ((longitude < -180) || (longitude > 180)) {
            // wrap longitude around prime meridian:
            longitude = (longitude + 180) % 360;

            if (longitude < 0) {
                longitude = longitude + 180;
            }
            else {
                longitude = longitude + -180;
            }
        }
        return longitude;
    }
}
