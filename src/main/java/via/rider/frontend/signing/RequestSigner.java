/*
 * Computes a hex signature for an outgoing request. The client timestamp is read from the
 * request's JSON body, a secret is derived from that timestamp, the app version name and the
 * Android ID, and then secret, Android ID and timestamp are concatenated and hashed. Body or JSON
 * failures surface as IOException from generate.
 */
package via.rider.frontend.signing;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.io.IOException;

import okhttp3.Interceptor;

import via.rider.util.AppInfoProvider;

public class RequestSigner {

    public static String generate(Context context, Interceptor.Chain chain) throws IOException {
        double timestamp = TimestampExtractor.extractTimestampFromRequest(chain.request());
        String androidId = AppInfoProvider.getAndroidId(context);
        String secret = SecretGenerator.generateSecret(timestamp, AppInfoProvider.getVersionName(context), androidId);

        return generate(secret, androidId, timestamp);
    }

    static String generate(String secret, String androidId, double timestamp) {
        // The cast drops the fraction of the timestamp, so 1500.75 becomes 1500 in the payload.
        String payload = secret + androidId + ((long) timestamp);

        return Hasher.hexString(Hasher.encode(payload));
    }

    /**
     * Test-only variant that takes the timestamp as text and uses it exactly as given, without
     * truncation.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    static String generate(final String secret, final String androidId, final String timestamp) {
        final String payload = secret + androidId + timestamp;

        return Hasher.hexString(Hasher.encode(payload));
    }

}
