package via.rider.stubs.server;

import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

import via.rider.frontend.ApiManager;

/**
 * Stand-in for the rider server (the service that keeps accounts, prices proposals and dispatches
 * drivers), which can't be had here. A small HTTP server on 127.0.0.1 at a free port that answers
 * the paths of via.rider.frontend.ViaApi: each answer is computed from what the app sent and from
 * what earlier calls left in memory, written with ApiManager's ObjectMapper. The city, its polygon,
 * stops, promo codes and toggles come from the settings file city.json beside this class. As a
 * billing service it answers unpaid unless a test's own call sets {@link #takePayment}.
 * The desks (AccountDesk, RideDesk ...) register their paths in {@link #route}.
 */
public final class RiderServer {

    /** What a desk answers for one path. The returned object is written as the JSON body. */
    public interface Handler {
        Object handle(Exchange exchange) throws ApiError;
    }

    /** An error answer: the status and the error body that via.rider.frontend.error.NetworkErrorParser maps. */
    public static final class ApiError extends Exception {
        public final int status;
        public final Map<String, Object> body = new LinkedHashMap<>();

        public ApiError(int status, String error, String message) {
            super(error + ": " + message);
            this.status = status;
            if (error != null) {
                body.put("error", error);
            }
            body.put("message", message);
        }
    }

    /** One request: its path, its headers and its body (JSON, or form fields as one object). */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonNode body;
        final HttpExchange http;

        Exchange(HttpExchange http, String method, String path, Map<String, String> query, JsonNode body) {
            this.http = http;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        /** A body field by JSON pointer ("/whos_asking/id"); missing fields read as MissingNode. */
        public JsonNode at(String pointer) {
            return body.at(pointer);
        }
    }

    private static RiderServer current;

    public final ObjectMapper mapper;
    /** The settings data file, city.json. */
    public final JsonNode settings;
    /** Billing: charges and purchases are refused (unpaid) unless a test sets this. */
    public volatile boolean takePayment;
    /**
     * The accounts by id, each a tree of the app's RiderAccount (rider_profile, referral code,
     * e-mail verification ...) that AccountDesk creates; what payments keep of an account (balance,
     * cards, pass, payment profiles) is laid over it by {@link #riderAccount} from {@link #wallet}.
     */
    public final Map<Long, ObjectNode> accounts = new HashMap<>();
    /**
     * The finished rides of each account id, oldest first: RideDesk appends one when a ride is done,
     * a tree of the app's RideHistoryDetails (ride_id, pickup_ts, origin_address, destination_address,
     * driver_name, n_passengers, ride_cost_str ...) plus "price_cents" (the charge) and "dropoff_ts";
     * the history paths (payment history, ride details, ride summary) answer from them.
     */
    public final Map<Long, List<ObjectNode>> finishedRides = new HashMap<>();
    /** The account desk (a test reads the verification codes it issued there). */
    public AccountDesk accountDesk;
    /** Open sessions, auth_token to account id: issued at sign-up and log-in, ended at log-out. */
    final Map<String, Long> sessions = new HashMap<>();
    /** The payments desk (the account desk keeps a new account's card there). */
    PaymentDesk payments;
    /** An account's part of the account answer that payments keep (set by PaymentDesk); the accounts desk merges it. */
    public java.util.function.LongFunction<ObjectNode> wallet;
    /** An account's rider_account as account/get answers it: its own tree with what payments keep laid over it. */
    public ObjectNode riderAccount(long id) {
        ObjectNode account = accounts.get(id).deepCopy();
        account.setAll((ObjectNode) wallet.apply(id).get("rider_account"));
        return account;
    }

    /** The paths the app asked, in order (a test reads which calls followed which). */
    public final List<String> asked = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private RiderServer() throws IOException {
        mapper = appMapper();
        settings = mapper.readTree(new File("stubs/server/via/rider/stubs/server/city.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rider-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        Desks.register(this);
        http.start();
    }

    /**
     * Starts a new stand-in (ending the one before, with its memory) and points the app's
     * pref_server_base_url at it. Returns the base URL, "http://127.0.0.1:PORT/".
     */
    public static synchronized String start() {
        stop();
        try {
            current = new RiderServer();
        } catch (IOException e) {
            throw new IllegalStateException("rider server stand-in did not start", e);
        }
        String url = "http://127.0.0.1:" + current.http.getAddress().getPort() + "/";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_server_base_url", url).commit();
        ApiManager.getNewInstance();
        return url;
    }

    public static synchronized RiderServer get() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** A desk's path; the method is POST unless the path says otherwise. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * The account id of the request's whos_asking (id and auth_token); an AuthError when they are no
     * open session.
     */
    public long riderId(Exchange exchange) throws ApiError {
        Long id = sessions.get(exchange.at("/whos_asking/auth_token").asText());
        if (id == null || id != exchange.at("/whos_asking/id").asLong()) {
            throw new ApiError(401, "AuthError", "Please log in again");
        }
        return id;
    }

    /** The finished rides of an account (RideDesk appends to it). */
    public List<ObjectNode> finishedRides(long riderId) {
        return finishedRides.computeIfAbsent(riderId, id -> new ArrayList<>());
    }

    /** A node or an object of the app's response classes, turned into a JSON tree to fill in. */
    public ObjectNode tree(Object value) {
        return value == null ? mapper.createObjectNode() : mapper.valueToTree(value);
    }

    private void serve(HttpExchange http) throws IOException {
        String path = http.getRequestURI().getPath();
        asked.add(path);
        int status = 200;
        Object answer;
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                System.out.println("RiderServer: no desk answers " + path);
                throw new ApiError(404, null, "no such path: " + path);
            }
            Map<String, String> query = form(http.getRequestURI().getRawQuery());
            byte[] raw = read(http.getRequestBody());
            String type = http.getRequestHeaders().getFirst("Content-Type");
            JsonNode body;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                body = mapper.valueToTree(form(new String(raw, StandardCharsets.UTF_8)));
            } else {
                body = raw.length == 0 ? mapper.createObjectNode() : mapper.readTree(raw);
            }
            Exchange exchange = new Exchange(http, http.getRequestMethod(), path, query, body);
            synchronized (this) {
                if (exchange.at("/whos_asking").isObject()) {
                    riderId(exchange); // a call that carries a session needs an open one
                }
                answer = handler.handle(exchange);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = e.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = new ApiError(500, null, String.valueOf(e)).body;
            android.util.Log.e("RiderServer", "failed on " + path, e);
        }
        byte[] out = answer instanceof String ? ((String) answer).getBytes(StandardCharsets.UTF_8)
                : mapper.writeValueAsBytes(answer == null ? mapper.createObjectNode() : answer);
        http.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        http.sendResponseHeaders(status, out.length);
        try (OutputStream os = http.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The app's own mapper (ApiManager keeps it private). */
    private static ObjectMapper appMapper() {
        try {
            Method m = ApiManager.class.getDeclaredMethod("getObjectMapper");
            m.setAccessible(true);
            return (ObjectMapper) m.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
