/*
 * Gives each test its own rider server on the loopback address. Before a test it clears singletons
 * kept across applications, starts a MockWebServer on a free port, commits its URL as
 * pref_server_base_url and makes a new ApiManager instance. After the test the client's calls are
 * cancelled, the server is shut down, and running calls are awaited for up to five seconds. City
 * lookups always get CITY, every other request takes the next reply queued with reply, and
 * idleUntil runs the main looper while answers come in from other threads.
 */
package via.rider.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import via.rider.frontend.ApiManager;

/**
 * The rider server for a test: a web server on this machine that pref_server_base_url points at,
 * answering with what the test enqueues.
 */
public class LocalServer extends ExternalResource {

    public final MockWebServer server = new MockWebServer();

    /** The city of the device's position (the host stand-in's Times Square): New York, id 1. */
    public static final String CITY = "{\"city_info\":{\"city_id\":1,\"city_name\":\"New York\",\"city_center\":{\"lat\":40.758,\"lng\":-73.9855},"
            + "\"city_min_pt\":{\"lat\":40.70,\"lng\":-74.03},\"city_max_pt\":{\"lat\":40.82,\"lng\":-73.93}}}";

    @Override
    protected void before() throws Throwable {
        // PreferenceStore keeps the first application's preferences in a static field, and each test has a new
        // application
        java.lang.reflect.Field store = via.rider.config2.PreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        // A static field, so set takes null as its object; the kept instance is dropped, not
        // replaced.
        store.set(null, null);
        // so is the event bus: screens of earlier tests must not answer this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and FileProvider keeps the folders of the first application's files, each test has new ones
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The static map is emptied in place rather than set to null, so the same map object stays
        // in the field.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // screens look up the city of the device's position on their own: that is not one of the test's queued replies
        server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // getPath includes any query string, so only this exact path matches. Everything
                // else goes to QueueDispatcher, which hands out replies in the order they were
                // queued.
                return request.getPath().equals("/ops/rider/city/get") ? new MockResponse().setBody(CITY) : super.dispatch(request);
            }
        });
        // Port 0 lets the system pick a free port. server.url below reports that port, so the URL
        // is read only after start.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // commit writes synchronously, unlike apply, so the URL is already stored when the
        // ApiManager instance below is made.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_server_base_url", server.url("/").toString()).commit();
        ApiManager.getNewInstance();
    }

    @Override
    protected void after() {
        // calls still open would answer into the next test: they end here, while this test's looper takes their answers
        okhttp3.OkHttpClient client = ApiManager.getInstance().getOkHttpClient();
        if (client != null) {
            client.dispatcher().cancelAll();
        }
        try {
            server.shutdown();
        } catch (java.io.IOException ignored) {
            // the server is gone either way
        }
        // Polls every 10 ms, for at most five wall-clock seconds, for the cancelled calls to
        // finish; any still running after that are left behind.
        long end = System.currentTimeMillis() + 5000;
        while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Queues one JSON reply; replies go out in the order queued, one per request other than the
     * city lookup. For example, reply(200, a) then reply(500, b) answers the app's first such
     * request with 200 and its next with 500.
     */
    public void reply(int code, String json) {
        server.enqueue(new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json));
    }

    /** The next request the app sent, within five seconds. */
    public RecordedRequest request() throws InterruptedException {
        // takeRequest gives null if nothing arrives within five seconds. City lookups are recorded
        // too, so one may come back here in arrival order.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("the app sent no request");
        }
        return request;
    }

    /** Runs the main looper until the condition holds (responses arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 5000);
    }

    /** Idles the main looper until the condition holds, for at most the given wall-clock milliseconds. */
    public static void idleUntil(BooleanSupplier condition, long wallMillis) {
        // The deadline is wall-clock time. idle runs only what the main looper has due now and
        // does not move its clock, so a condition waiting on a delayed task needs idleFor instead.
        long wallEnd = System.currentTimeMillis() + wallMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The loop keeps going with the flag set, so each later sleep throws at once and
                // the loop spins until the condition holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
