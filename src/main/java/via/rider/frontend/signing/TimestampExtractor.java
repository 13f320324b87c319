/*
 * Reads a request body as text and takes the client timestamp from its JSON at
 * client_details.client_state.client_ts. A parse failure or a missing key at any level is rethrown
 * as IOException, so callers deal with a single exception type.
 */
package via.rider.frontend.signing;

import okio.Buffer;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

class TimestampExtractor {

    private static String extractBodyFromRequest(final Request request) throws IOException {
        final RequestBody body = request.body();
        final String bodyString;

        if (body != null) {
            final Buffer bufferedSink = new Buffer();
            // Writing into an in-memory Buffer copies the body so that it can be read as a string.
            body.writeTo(bufferedSink);

            final MediaType contentType = body.contentType();
            // Assumes the body has a content type; the charset falls back to UTF-8 only when that
            // type names none.
            final Charset charset = contentType.charset(Charset.forName("UTF-8"));

            bodyString = bufferedSink.readString(charset);
        } else {
            // An empty body string then fails JSON parsing and ends as an IOException.
            bodyString = "";
        }

        return bodyString;
    }

    static double extractTimestampFromBody(final String body) throws IOException {
        final Double timestamp;

        try {
            // Each getJSONObject or getDouble throws JSONException when its key is missing, which
            // is the case caught below.
            timestamp = new JSONObject(body)
                    .getJSONObject("client_details")
                    .getJSONObject("client_state")
                    .getDouble("client_ts");
        } catch (final JSONException e) {
            throw new IOException(e);
        }

        return timestamp;
    }

    static double extractTimestampFromRequest(final Request request) throws IOException {
        final String body = extractBodyFromRequest(request);

        return extractTimestampFromBody(body);
    }

}
