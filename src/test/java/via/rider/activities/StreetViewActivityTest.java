/*
 * Builds a street-view config event, passes it through a Parcel the way the system would deliver
 * it, and launches StreetViewActivity with it under Robolectric. The test then checks three
 * things. The pickup address is shown, the compass direction in the event has become a numeric
 * heading, and the activity has sent a heartbeat request to the local server.
 */
package via.rider.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tours.tpmr.R;
import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** J17: the pickup spot in Street View (the panorama itself needs Play services and never comes). */
@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {
    @Rule public LocalServer server = new LocalServer();

    @Test
    public void pickupCornerTurnsTheViewAndTheRideKeepsBeating() throws Exception {
        // Static state left by other activity tests is cleared first, so this activity starts as
        // it would on a fresh launch.
        MapActivityTest.resetStaticState();
        // Saved credentials make the activity see a logged-in rider.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
        // One empty JSON reply is queued for the single request that the last assertion inspects.
        server.reply(200, "{}");
        Parcel parcel = Parcel.obtain();
        new OpenStreetViewEvent("5th Ave & 42nd", null, new Coordinates(40.75, -73.98), "NE", "3 min", RideSupplier.VIA, 0, null, 900L)
                .writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before createFromParcel; otherwise reading would
        // start at the end of the written data.
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class)
                .putExtra("via.rider.activities.StreetViewActivity.EXTRA_STREETVIEW_CONFIG", OpenStreetViewEvent.CREATOR.createFromParcel(parcel));
        StreetViewActivity street = Robolectric.buildActivity(StreetViewActivity.class, intent).setup().get();
        assertEquals("5th Ave & 42nd", ((TextView) street.findViewById(R.id.tvPickupAddress)).getText().toString());
        // The "NE" direction in the event must arrive as exactly 45 degrees; the delta of 0 allows
        // no rounding.
        assertEquals(45.0, street.heading, 0);
        assertTrue(server.request().getPath().startsWith("/ops/rider/heartbeat"));
    }
}
