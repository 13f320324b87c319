/*
 * The start method runs once per JVM, because the host.google.port property it sets last makes
 * later calls return at once, so every test of a run shares one server, certificate and proxy
 * route. Each tunnelled request then reaches dispatch, which picks an answer by the URL path and
 * writes the returned map as JSON.
 */
package via.rider.stubs.host;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stands in for Google's web services that the app calls at fixed https addresses
 * (maps.googleapis.com: geocode, reverse geocode, place autocomplete and details, walking directions,
 * street-view metadata; roads.googleapis.com: snap to roads): a small working replacement over the
 * places of places.csv (near Times Square, New York). Forward geocode and autocomplete match the text,
 * details look the place id up, reverse geocode answers the nearest place, walking directions are a
 * straight line at walking speed, snap to roads returns the points sent, street-view metadata is OK
 * inside the city. The app's addresses stay: the JVM's default ProxySelector (which OkHttp and
 * HttpURLConnection use when no proxy is set) sends those two hosts to this server, which answers the
 * CONNECT and then speaks TLS with its own certificate (made with the JDK's keytool), trusted for the
 * run through javax.net.ssl.trustStore.
 */
final class GoogleWebServices extends Dispatcher {

    private static final String[] HOSTS = {"maps.googleapis.com", "roads.googleapis.com"};
    private static final double WALKING_METRES_PER_SECOND = 1.4;
    /** The city's service area (lat 40.70..40.82, lng -74.03..-73.93). */
    private static final double[] CITY = {40.70, 40.82, -74.03, -73.93};
    /** A reverse geocode farther than this from every place finds nothing. */
    private static final double NEAREST_WITHIN_METRES = 5000;
    private static final String PORT_PROPERTY = "host.google.port";

    private final ObjectMapper json = new ObjectMapper();
    private final List<String[]> places = new ArrayList<>();

    private GoogleWebServices() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/host/via/rider/stubs/host/places.csv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                places.add(line.split("\\|"));
            }
        }
    }

    /** Starts the replacement once for the run and routes Google's hosts to it. */
    static synchronized void start() {
        if (System.getProperty(PORT_PROPERTY) != null) {
            return;
        }
        try {
            File dir = Files.createTempDirectory("google-web-services").toFile();
            dir.deleteOnExit();
            char[] password = "host-stand-in".toCharArray();
            File keys = new File(dir, "server.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(password),
                    "-dname", "CN=" + HOSTS[0], "-ext", "SAN=dns:" + HOSTS[0] + ",dns:" + HOSTS[1])
                    .redirectErrorStream(true).start();
            if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0) {
                throw new IOException("keytool: " + new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
            KeyStore serverKeys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                serverKeys.load(in, password);
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("google-web-services", serverKeys.getCertificate("server"));
            File trustStore = new File(dir, "trusted.p12");
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(serverKeys, password);
            // the TLS of the platform's first provider (Conscrypt under Robolectric), as the app's client uses
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);

            MockWebServer server = new MockWebServer();
            server.useHttps(tls.getSocketFactory(), true);
            server.setProtocolNegotiationEnabled(false);
            server.setDispatcher(new GoogleWebServices());
            server.start(InetAddress.getByName("127.0.0.1"), 0);

            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            ProxySelector.setDefault(new Route(ProxySelector.getDefault(), new InetSocketAddress("127.0.0.1", server.getPort())));
            System.setProperty(PORT_PROPERTY, String.valueOf(server.getPort()));
        } catch (IOException | InterruptedException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("Google web-services stand-in", e);
        }
    }

    /** Sends Google's hosts to the replacement, every other address the way it went before. */
    private static final class Route extends ProxySelector {
        private final ProxySelector previous;
        private final Proxy replacement;

        Route(ProxySelector previous, SocketAddress replacement) {
            this.previous = previous;
            this.replacement = new Proxy(Proxy.Type.HTTP, replacement);
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (Arrays.asList(HOSTS).contains(uri.getHost())) {
                return Collections.singletonList(replacement);
            }
            return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (previous != null) {
                previous.connectFailed(uri, address, e);
            }
        }
    }

    /** Every connection first asks for a tunnel, then speaks TLS inside it. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
        }
        HttpUrl url = request.getRequestUrl();
        Object answer;
        // No request's key parameter is read, so calls succeed without the API key that Google's
        // services require.
        switch (url.encodedPath()) {
            case "/maps/api/geocode/json":
                // A missing or empty address gives ZERO_RESULTS here, where Google answers
                // INVALID_REQUEST.
                answer = url.queryParameter("latlng") != null ? reverseGeocode(point(url.queryParameter("latlng")))
                        : status("results", matching(url.queryParameter("address"), null), this::geocoded);
                break;
            case "/maps/api/place/autocomplete/json":
                String near = url.queryParameter("location");
                // The location only orders the matches, nearest first, and no radius is read, so
                // no place is left out for being far away.
                answer = status("predictions", matching(url.queryParameter("input"), near == null ? null : point(near)), this::prediction);
                break;
            case "/maps/api/place/details/json":
                answer = details(url.queryParameter("placeid"));
                break;
            case "/maps/api/directions/json":
                // The mode parameter is not read, so every route is walked, even when another
                // travel mode is asked for.
                answer = walking(url.queryParameter("origin"), url.queryParameter("destination"));
                break;
            case "/v1/snapToRoads":
                answer = snapped(url.queryParameter("path"));
                break;
            case "/maps/api/streetview/metadata":
                answer = streetView(point(url.queryParameter("location")));
                break;
            default:
                return new MockResponse().setResponseCode(404).setBody("{\"status\":\"NOT_FOUND\"}");
        }
        try {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(json.writeValueAsString(answer));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the places

    private static LatLng at(String[] place) {
        return new LatLng(Double.parseDouble(place[5]), Double.parseDouble(place[6]));
    }

    private static String address(String[] place) {
        return place[2] + " " + place[3] + ", New York, NY " + place[4] + ", USA";
    }

    private static LatLng point(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    /** The places whose name or address holds the text, nearest first when a point is given. */
    private List<String[]> matching(String text, LatLng near) {
        String wanted = text == null ? "" : text.trim().toLowerCase(Locale.US);
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            if (!wanted.isEmpty() && (place[1] + " " + address(place)).toLowerCase(Locale.US).contains(wanted)) {
                found.add(place);
            }
        }
        if (near != null) {
            found.sort(Comparator.comparingDouble(place -> SphericalUtil.computeDistanceBetween(near, at(place))));
        }
        return found;
    }

    private String[] byId(String id) {
        for (String[] place : places) {
            if (place[0].equals(id)) {
                return place;
            }
        }
        return null;
    }

    // ---- the answers, in the shape of Google's JSON that the app's response classes read

    private interface Shape {
        Object of(String[] place);
    }

    private static Map<String, Object> object(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> status(String key, List<String[]> found, Shape shape) {
        List<Object> items = new ArrayList<>();
        for (String[] place : found) {
            items.add(shape.of(place));
        }
        return object("status", items.isEmpty() ? "ZERO_RESULTS" : "OK", key, items);
    }

    private static Map<String, Object> latLng(LatLng p) {
        return object("lat", p.latitude, "lng", p.longitude);
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        return object("long_name", longName, "short_name", shortName, "types", Arrays.asList(types));
    }

    private Map<String, Object> geocoded(String[] place) {
        return object("address_components", Arrays.asList(
                        component(place[2], place[2], "street_number"),
                        component(place[3], place[3], "route"),
                        component("New York", "New York", "locality", "political"),
                        component("New York", "NY", "administrative_area_level_1", "political"),
                        component("United States", "US", "country", "political"),
                        component(place[4], place[4], "postal_code")),
                "formatted_address", address(place),
                "geometry", object("location", latLng(at(place)), "location_type", "ROOFTOP"),
                "place_id", place[0],
                "types", Collections.singletonList("street_address"));
    }

    private Map<String, Object> prediction(String[] place) {
        return object("description", place[1] + ", " + address(place), "place_id", place[0],
                "structured_formatting", object("main_text", place[1], "secondary_text", address(place)));
    }

    /**
     * Answers at most the one nearest place, and nothing beyond 5 km, where Google returns several
     * results of different kinds for a point.
     */
    private Map<String, Object> reverseGeocode(LatLng from) {
        String[] nearest = null;
        for (String[] place : places) {
            if (nearest == null || SphericalUtil.computeDistanceBetween(from, at(place)) < SphericalUtil.computeDistanceBetween(from, at(nearest))) {
                nearest = place;
            }
        }
        boolean near = nearest != null && SphericalUtil.computeDistanceBetween(from, at(nearest)) <= NEAREST_WITHIN_METRES;
        return status("results", near ? Collections.singletonList(nearest) : Collections.emptyList(), this::geocoded);
    }

    /**
     * A missing placeid also gives NOT_FOUND here, where Google answers INVALID_REQUEST.
     */
    private Map<String, Object> details(String id) {
        String[] place = byId(id);
        if (place == null) {
            return object("status", "NOT_FOUND");
        }
        Map<String, Object> result = geocoded(place);
        result.put("name", place[1]);
        return object("status", "OK", "result", result);
    }

    /** A point given as "lat,lng", or the first place that the text names. */
    private LatLng where(String text) {
        if (text != null && text.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) {
            return point(text);
        }
        List<String[]> found = matching(text, null);
        return found.isEmpty() ? null : at(found.get(0));
    }

    /**
     * Time is distance over 1.4 m/s: 700 m gives 500 s, shown as "8 mins" and "0.7 km". The text
     * always says mins, at least "1 mins", where Google writes "1 min".
     */
    private static Map<String, Object> measure(double metres) {
        long seconds = Math.round(metres / WALKING_METRES_PER_SECOND);
        return object("distance", object("value", Math.round(metres), "text", String.format(Locale.US, "%.1f km", metres / 1000)),
                "duration", object("value", seconds, "text", Math.max(1, Math.round(seconds / 60.0)) + " mins"));
    }

    private Map<String, Object> walking(String origin, String destination) {
        LatLng from = where(origin), to = where(destination);
        if (from == null || to == null) {
            return object("status", "NOT_FOUND", "routes", Collections.emptyList());
        }
        String line = PolyUtil.encode(Arrays.asList(from, to));
        Map<String, Object> measured = measure(SphericalUtil.computeDistanceBetween(from, to));
        Map<String, Object> step = new LinkedHashMap<>(measured);
        step.putAll(object("start_location", latLng(from), "end_location", latLng(to), "polyline", object("points", line),
                "travel_mode", "WALKING"));
        // One leg with one straight step, where Google splits a walk into steps along the streets;
        // the leg and the step carry the same distance and duration.
        Map<String, Object> leg = new LinkedHashMap<>(measured);
        leg.putAll(object("start_location", latLng(from), "end_location", latLng(to), "steps", Collections.singletonList(step)));
        return object("status", "OK", "routes", Collections.singletonList(
                object("legs", Collections.singletonList(leg), "overview_polyline", object("points", line), "summary", "walk")));
    }

    /**
     * Each point comes back where it was sent, one per point, with made-up place ids; location
     * carries lat and lng as well as the latitude and longitude that the Roads API returns.
     */
    private Map<String, Object> snapped(String path) {
        List<Object> points = new ArrayList<>();
        String[] sent = path.split("\\|");
        for (int i = 0; i < sent.length; i++) {
            LatLng p = point(sent[i]);
            points.add(object("location", object("lat", p.latitude, "lng", p.longitude, "latitude", p.latitude, "longitude", p.longitude),
                    "originalIndex", i, "placeId", "host-road-" + i));
        }
        return object("snappedPoints", points);
    }

    /**
     * Answers OK for any point inside the box, whether or not Google holds imagery there.
     */
    private static Map<String, Object> streetView(LatLng p) {
        boolean inCity = p.latitude >= CITY[0] && p.latitude <= CITY[1] && p.longitude >= CITY[2] && p.longitude <= CITY[3];
        return inCity ? object("status", "OK", "location", latLng(p), "pano_id", String.format(Locale.US, "host-pano-%.4f,%.4f", p.latitude, p.longitude),
                "copyright", "host stand-in") : object("status", "ZERO_RESULTS");
    }
}
