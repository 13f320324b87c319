/*
 * Checks how the Google address finder treats reverse-geocode answers. Once the newest pickup
 * request has been checked, answers to requests made before it are ignored. A response with no
 * status still hands back the pickup's default address, followed by an error.
 */
package via.rider.util.finder.google;

import static org.junit.Assert.*;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;
import via.rider.frontend.responses.GeocodeResponse;
import via.rider.model.SavedPlaceType;
import via.rider.util.finder.AddressOption;
import via.rider.util.finder.AddressRequest;

/** The address that the map's pin shows (J13), from Google's reverse geocode answers in the order they come. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAddressFinderTest {
    private final GoogleAddressFinder finder = new GoogleAddressFinder(RuntimeEnvironment.getApplication(), new AddressOption(true));

    /**
     * Sleeps on both the real clock and Robolectric's SystemClock before building the request, so
     * each call gives a request made strictly later than the one before.
     */
    private static AddressRequest pickupAsk() throws InterruptedException {
        Thread.sleep(2);
        android.os.SystemClock.sleep(2);
        return new AddressRequest(new LatLng(40.758, -73.9855), SavedPlaceType.PICKUP);
    }

    @Test
    public void answersOlderThanTheNewestShownAreDropped() throws Exception {
        AddressRequest oldest = pickupAsk(), middle = pickupAsk(), newest = pickupAsk();
        // The order matters: newest is checked first, and only after that are oldest and middle
        // reported as ignorable.
        assertFalse(finder.shouldIgnoreResult(newest));
        assertTrue(finder.shouldIgnoreResult(oldest));
        assertTrue(finder.shouldIgnoreResult(middle));
    }

    @Test
    public void anAnswerWithoutAStatusGivesTheDefaultAddressAndAnError() throws Exception {
        List<Object> heard = new ArrayList<>();
        // Both callbacks append to the same list, so the list also records the order of the calls:
        // the result first, then the error.
        new GoogleResponseListener(finder, pickupAsk(), heard::add, heard::add).onResponse(new GeocodeResponse(null, null, null));
        assertEquals(2, heard.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pickup_default_address),
                ((via.rider.util.finder.AddressResult) heard.get(0)).getEntity().getDefaultAddress());
        assertTrue(heard.get(1) instanceof RuntimeException);
    }
}
