/*
 * Tracks how far each OkHttp call has progressed by storing a CallState, keyed by the request's
 * URL, for each lifecycle event it overrides. OkHttp invokes these callbacks as a call moves
 * through the DNS, connect, TLS, request and response phases. Each override first forwards to the
 * base EventListener and then overwrites the URL's entry, so the cache holds only the latest stage
 * reached. getLastStateForUrl reads that stage back. Calls to the same URL share one entry, and
 * only the 25 most recently used URLs are kept.
 */
package via.rider.frontend;

import android.util.LruCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RequestStateListener extends EventListener
{
    /**
     * android.util.LruCache counts each entry as size 1 by default, so a 26th distinct URL evicts
     * the least recently used one; its get and put are synchronized, so callbacks on OkHttp
     * threads and reads from elsewhere can share it.
     */
    LruCache<HttpUrl, CallState> stateLruCache = new LruCache<>(25);

    @Override
    public void callEnd(Call call)
    {
        super.callEnd(call);
        // Last event of a call that completes, so a finished URL normally reads CALL_END until the
        // next call to it starts.
        stateLruCache.put(call.request().url(), CallState.CALL_END);
    }

    /**
     * Only forwards to the base class and stores nothing, so after a failure the URL keeps the
     * last stage recorded before it, for example CONNECT_FAILED or RESPONSE_HEADERS_START.
     */
    @Override
    public void callFailed(Call call, IOException ioe)
    {
        super.callFailed(call, ioe);
    }

    @Override
    public void callStart(Call call)
    {
        super.callStart(call);
        // callStart is the first event of a call, so a new request to a URL replaces any stage
        // left by an earlier call to it, such as CALL_END.
        stateLruCache.put(call.request().url(), CallState.CALL_START);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol)
    {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        stateLruCache.put(call.request().url(), CallState.CONNECT_END);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe)
    {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // OkHttp may try another route after a failed connect, so CONNECT_FAILED can be
        // overwritten by a later CONNECT_START for the same call.
        stateLruCache.put(call.request().url(), CallState.CONNECT_FAILED);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
        super.connectStart(call, inetSocketAddress, proxy);
        stateLruCache.put(call.request().url(), CallState.CONNECT_START);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        super.connectionAcquired(call, connection);
        // A reused pooled connection skips the DNS and connect events, so the entry can jump from
        // CALL_START straight to CONNECTION_ACQUIRED.
        stateLruCache.put(call.request().url(), CallState.CONNECTION_ACQUIRED);
    }

    @Override
    public void connectionReleased(Call call, Connection connection)
    {
        super.connectionReleased(call, connection);
        stateLruCache.put(call.request().url(), CallState.CONNECTION_RELEASED);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        super.dnsEnd(call, domainName, inetAddressList);
        stateLruCache.put(call.request().url(), CallState.DNS_END);
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        super.dnsStart(call, domainName);
        stateLruCache.put(call.request().url(), CallState.DNS_START);
    }

    /**
     * Returns null when the URL was never recorded or has been evicted; a hit also marks the entry
     * as recently used, which delays its eviction.
     */
    CallState getLastStateForUrl(HttpUrl url)
    {
        return stateLruCache.get(url);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount)
    {
        super.requestBodyEnd(call, byteCount);
        stateLruCache.put(call.request().url(), CallState.REQUEST_BODY_END);
    }

    @Override
    public void requestBodyStart(Call call)
    {
        super.requestBodyStart(call);
        stateLruCache.put(call.request().url(), CallState.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request)
    {
        super.requestHeadersEnd(call, request);
        stateLruCache.put(call.request().url(), CallState.REQUEST_HEADERS_END);
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        super.requestHeadersStart(call);
        stateLruCache.put(call.request().url(), CallState.REQUEST_HEADERS_START);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount)
    {
        super.responseBodyEnd(call, byteCount);
        stateLruCache.put(call.request().url(), CallState.RESPONSE_BODY_END);
    }

    @Override
    public void responseBodyStart(Call call)
    {
        super.responseBodyStart(call);
        stateLruCache.put(call.request().url(), CallState.RESPONSE_BODY_START);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response)
    {
        super.responseHeadersEnd(call, response);
        stateLruCache.put(call.request().url(), CallState.RESPONSE_HEADERS_END);
    }

    @Override
    public void responseHeadersStart(Call call)
    {
        super.responseHeadersStart(call);
        stateLruCache.put(call.request().url(), CallState.RESPONSE_HEADERS_START);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake)
    {
        super.secureConnectEnd(call, handshake);
        stateLruCache.put(call.request().url(), CallState.SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(Call call)
    {
        super.secureConnectStart(call);
        stateLruCache.put(call.request().url(), CallState.SECURE_CONNECT_START);
    }
}
