/*
 * Checks that TimestampExtractor reads client_ts from client_details.client_state in a JSON
 * request body. A body missing a level, or a request with no body at all, must raise IOException
 * instead of returning a value.
 */
package via.rider.frontend.signing;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)

public class TimestampExtractorTest {

    @Test
    public void readsClientTsOutOfTheRequestBody() throws IOException {
        Request request = new Request.Builder().url("http://localhost/x")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"client_details\":{\"client_state\":{\"client_ts\":1607900000.5}}}"))
                .build();
        // The fractional part survives: the value must be exactly 1607900000.5, with a delta of 0.
        assertEquals(1607900000.5, TimestampExtractor.extractTimestampFromRequest(request), 0);
    }

    @Test(expected = IOException.class)
    public void missingLevelIsAnIOException() throws IOException {
        // client_state is absent, so the path to client_ts breaks one level short.
        TimestampExtractor.extractTimestampFromBody("{\"client_details\":{}}");
    }

    @Test(expected = IOException.class)
    public void requestWithoutBodyIsAnIOException() throws IOException {
        // A GET request built with no body.
        TimestampExtractor.extractTimestampFromRequest(new Request.Builder().url("http://localhost/x").build());
    }
}
