/*
 * Checks that the walking-route holder drops a directions answer for a pickup or dropoff leg that
 * was cleared while its request was in flight, and that asking again for that leg afterwards still
 * yields a route. The LocalServer rule answers the requests. The test polls the holder's private
 * loading flags by reflection to know when the stale answers have landed, then polls the route
 * values until the new ones arrive.
 */
package via.rider.activities.walking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.testing.LocalServer;

/** The map's walking legs to the pickup and from the dropoff (J13), fetched from the host's directions. */
@RunWith(RobolectricTestRunner.class)
public class WalkingRouteHolderTest {
    @Rule public LocalServer server = new LocalServer();

    /**
     * Reads the holder's private boolean field named leg plus "Loading", so leg must be "pickup"
     * or "dropoff"; a missing field fails the test as an AssertionError.
     */
    private static boolean loading(WalkingRouteHolder holder, String leg) {
        try {
            java.lang.reflect.Field f = WalkingRouteHolder.class.getDeclaredField(leg + "Loading");
            f.setAccessible(true);
            return f.getBoolean(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLegClearedWhileItsRouteIsOnTheWayIsDrawnWhenAskedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LatLng from = new LatLng(40.758, -73.9855), to = new LatLng(40.7505, -73.9934);
        WalkingRouteHolder holder = new WalkingRouteHolder();
        holder.requestPickupRoute(app, new RouteRequest(from, to));
        holder.requestDropoffRoute(app, new RouteRequest(from, to));
        holder.clearPickupRoute();
        holder.clearDropoffRoute();
        // the routes of the cleared asks arrive and are dropped
        LocalServer.idleUntil(() -> !loading(holder, "pickup") && !loading(holder, "dropoff"));
        assertNull(holder.getPickupRoute().getValue());
        assertNull(holder.getDropoffRoute().getValue());

        // Moves both the real clock and the paused main looper's clock 5 ms ahead, so the new asks
        // are made later on both clocks than the cleared ones.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        holder.requestPickupRoute(app, new RouteRequest(from, to));
        holder.requestDropoffRoute(app, new RouteRequest(from, to));
        LocalServer.idleUntil(() -> holder.getPickupRoute().getValue() != null && holder.getDropoffRoute().getValue() != null);
    }
}
