/*
 * Checks how NetworkErrorParser turns an error response into an APIError. A known error code
 * yields its subclass with any extra fields filled in. An unknown code, a missing code, a non-JSON
 * body or a null response each give the plain APIError.
 */
package via.rider.frontend.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorParserTest {

    /**
     * Wraps the body in a Retrofit error response with status 400 and a JSON media type.
     */
    private static APIError parse(String body) {
        return NetworkErrorParser.parseNetworkError(
                Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void knownCodesBecomeTheirTypes() {
        APIError auth = parse("{\"message\":\"Session expired\",\"error\":\"AuthError\",\"uuid\":\"u1\"}");
        assertSame(AuthError.class, auth.getClass());
        assertEquals("Session expired", auth.getMessage());
        assertEquals("u1", auth.getUUID());

        // RideRequestRefused also carries the url field from the body.
        APIError refused = parse("{\"message\":\"No\",\"error\":\"RideRequestRefused\",\"url\":\"http://127.0.0.1/help\"}");
        assertEquals("http://127.0.0.1/help", ((RideRequestRefused) refused).getUrl());
    }

    @Test
    public void unknownOrMissingCodesStayGeneric() {
        APIError unknown = parse("{\"message\":\"Later\",\"error\":\"SomethingNew\"}");
        assertSame(APIError.class, unknown.getClass());
        // An unknown code keeps the generic class but is still exposed as the frontend error
        // string.
        assertEquals("SomethingNew", unknown.getFrontendError());

        APIError plain = parse("{\"message\":\"Oops\"}");
        assertSame(APIError.class, plain.getClass());
        assertEquals("Oops", plain.getMessage());

        APIError broken = parse("not json");
        assertSame(APIError.class, broken.getClass());
        // An unparsable body gives an APIError whose message is null. A null response also yields
        // the base class instead of throwing.
        assertNull(broken.getMessage());
        assertTrue(NetworkErrorParser.parseNetworkError(null).getClass() == APIError.class);
    }
}
