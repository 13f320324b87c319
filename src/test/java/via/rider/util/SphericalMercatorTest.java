/*
 * Checks SphericalMercator's conversion between degrees and metres, and its wrapping of longitude
 * past ±180°.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import org.junit.Test;

public class SphericalMercatorTest {

    @Test
    public void roundTripsAPoint() {
        double[] xy = SphericalMercator.toMercator(new LatLng(40.7128, -74.006));
        // x is the longitude in radians times 6378137: −74.006° ≈ −1.291648 rad ≈ −8238310 m.
        assertEquals(-8238310.2, xy[0], 0.5);
        LatLng back = SphericalMercator.fromMercator(xy[0], xy[1]);
        assertEquals(40.7128, back.latitude, 1e-9);
        assertEquals(-74.006, back.longitude, 1e-9);
    }

    @Test
    public void wrapsLongitudeAroundTheAntimeridian() {
        // 190° is 10° past 180°, so it comes back as −170°.
        assertEquals(-170, SphericalMercator.fromMercator(Math.toRadians(190) * 6378137, 0).longitude, 1e-9);
        assertEquals(170, SphericalMercator.fromMercator(Math.toRadians(-190) * 6378137, 0).longitude, 1e-9);
    }
}
