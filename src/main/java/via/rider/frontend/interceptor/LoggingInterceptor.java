/*
 * An OkHttp interceptor that writes one debug entry before each call and one after it. Headers are
 * masked by name through the same SensitiveKeys set that mask uses for JSON keys. JSON keys are
 * masked at any depth. A transport failure is logged as a warning and rethrown, so the caller gets
 * the same exception it would get without this interceptor.
 */
package via.rider.frontend.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import via.rider.util.ViaLogger;

/**
 * Logs every call: method, url and request body, then status, time and response body. Values of
 * the sensitive keys are masked; the bodies of the whitelisted (large) calls are not logged.
 */
public class LoggingInterceptor implements Interceptor {

    private static final ViaLogger LOGGER = ViaLogger.create(LoggingInterceptor.class);
    private static final String MASK = "*****";
    private final SensitiveKeys sensitiveKeys = new SensitiveKeys();
    private final WhitelistedUrls whitelistedUrls = new WhitelistedUrls();

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Headers are still logged for whitelisted urls; only the bodies are skipped.
        boolean logBodies = !isWhitelisted(url);
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(url);
        for (String name : request.headers().names()) {
            out.append("\n").append(name).append(": ")
                    .append(sensitiveKeys.contains(name) ? MASK : request.header(name));
        }
        if (logBodies && request.body() != null) {
            // The body is written into a separate buffer and read as UTF-8 text for the log.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            out.append("\n").append(mask(buffer.readUtf8()));
        }
        LOGGER.debug2(out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LOGGER.warn2("<-- HTTP FAILED " + url + ": " + e);
            throw e;
        }
        // Converts nanoseconds to whole milliseconds, truncated: 250,400,000 ns gives 250 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(url)
                .append(" (").append(tookMs).append("ms)");
        if (logBodies && response.body() != null) {
            // peekBody copies the whole body without consuming it, so the caller can still read
            // the response.
            out.append("\n").append(mask(response.peekBody(Long.MAX_VALUE).string()));
        }
        LOGGER.debug2(out.toString());
        return response;
    }

    /**
     * Substring match: an entry such as "/upload" matches any url containing it, in the path or in
     * the query.
     */
    private boolean isWhitelisted(String url) {
        for (String whitelisted : whitelistedUrls) {
            if (url.contains(whitelisted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A JSON body comes back with the sensitive values masked; any other text comes back as it is.
     */
    String mask(String body) {
        try {
            // Only the first non-blank character decides the format; a body that starts with a
            // brace but is malformed throws and is logged untrimmed.
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                return mask(new JSONObject(trimmed)).toString();
            }
            if (trimmed.startsWith("[")) {
                return mask(new JSONArray(trimmed)).toString();
            }
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        return body;
    }

    /**
     * Walks the parsed tree in place. A sensitive key has its whole value, even a nested object,
     * replaced by MASK. Other objects and arrays are recursed into, and strings, numbers and other
     * leaves come back unchanged.
     */
    private Object mask(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, sensitiveKeys.contains(key) ? MASK : mask(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, mask(array.get(i)));
            }
        }
        return value;
    }
}
