/*
 * Adjusts each request passing through this OkHttp interceptor. intercept first works out connect,
 * read and write timeouts, each from a per-request timeout header when present or else from the
 * chain's own defaults. It then sends a rebuilt copy of the request without that header, with an
 * Accept-Language value from the stored context and, for most hosts, an rbzid signature. The
 * header is removed only from the copy, so it steers the client but never reaches the server.
 */
package via.rider.frontend.interceptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import via.rider.frontend.signing.RequestSigner;
import via.rider.util.LocaleUtils;

public class HeaderInterceptor implements Interceptor {

    @NonNull
    private Context mContext;

    public HeaderInterceptor(@NonNull Context context) {
        this.mContext = context;
    }

    private Request getChainWithHeaders(@NonNull Chain chain) throws IOException {
        String url = chain.request().url().host();
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.removeHeader("timeout");
        requestBuilder.header("Accept-Language", LocaleUtils.getAcceptLanguage(mContext));
        // The rbzid header is not sent to httpstat and Google APIs hosts, nor with a form post (the
        // Credit Guard payment page): it signs the client_ts of the rider server's JSON bodies
        if (!url.contains("httpstat") && !url.contains("googleapis") && !(chain.request().body() instanceof FormBody)) {
            requestBuilder.header("rbzid", RequestSigner.generate(mContext, chain));
        }
        return requestBuilder.build();
    }

    private int getConnectTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.connectTimeoutMillis());
    }

    private int getReadTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.readTimeoutMillis());
    }

    // A "timeout" request header, when present, overrides the chain's default value
    private int getTimeout(@NonNull Chain chain, int defaultTimeout) {
        String timeout = chain.request().header("timeout");
        // Example: a header of timeout: 30000 sets all three timeouts to 30000 ms, since the same
        // header feeds each one; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException out of intercept.
        return !TextUtils.isEmpty(timeout) ? Integer.valueOf(timeout) : defaultTimeout;
    }

    private int getWriteTimeout(@NonNull Chain chain) {
        return getTimeout(chain, chain.writeTimeoutMillis());
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Each with-call returns a new chain carrying that override.
        return chain.withConnectTimeout(getConnectTimeout(chain), TimeUnit.MILLISECONDS)
                .withReadTimeout(getReadTimeout(chain), TimeUnit.MILLISECONDS)
                .withWriteTimeout(getWriteTimeout(chain), TimeUnit.MILLISECONDS)
                .proceed(getChainWithHeaders(chain));
    }
}
