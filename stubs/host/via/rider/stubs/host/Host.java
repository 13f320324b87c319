/*
 * install must run before the application's onCreate in every test. It resets the listeners and
 * the position, clears the library's static caches, registers the two Play packages and then
 * starts the web-service replacement, which only the first test of the run actually builds.
 */
package via.rider.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone the app runs on, under Robolectric: the entry point of the host stand-ins
 * (run before the application's own onCreate, see ShadowViaRiderApplication). It installs Play services
 * (com.google.android.gms and com.android.vending, signed with Google's certificate that the library
 * itself carries) in Robolectric's package manager, grants the location permissions a rider gives,
 * puts the map renderer stand-in (HostMap) behind the maps library, sends Google's web-service hosts
 * to their replacement (GoogleWebServices), and is the device's position: the system property
 * host.location ("lat,lng", default Times Square) or setDeviceLocation, delivered to the fused
 * location provider and to GoogleApiClient's FusedLocationApi (the location shadows). Play services'
 * advertising-id service is not there (binding to it fails). Each test gets
 * a fresh state: the library's cached answers are cleared.
 */
public final class Host {

    static final double[] DEFAULT_LOCATION = {40.7580, -73.9855};
    private static double[] deviceLocation = DEFAULT_LOCATION;
    /** Location listeners and callbacks of the fused provider, with the handler they are called on. */
    private static final Map<Object, Handler> listeners = Collections.synchronizedMap(new LinkedHashMap<>());

    private Host() {
    }

    /** Makes the host ready for the application about to be created (each test has a new one). */
    public static void install(Application app) {
        listeners.clear();
        String setting = System.getProperty("host.location");
        deviceLocation = setting == null ? DEFAULT_LOCATION : new double[]{
                Double.parseDouble(setting.split(",")[0].trim()), Double.parseDouble(setting.split(",")[1].trim())};
        try {
            forget("com.google.android.gms.common.GoogleSignatureVerifier", "com.google.android.gms.common.zzc",
                    "com.google.android.gms.common.GooglePlayServicesUtilLight", "com.google.android.gms.common.wrappers.Wrappers",
                    "com.google.android.gms.common.wrappers.InstantApps", "com.google.android.gms.maps.MapsInitializer",
                    "com.google.android.gms.maps.internal.zzbz");
            installPlayServices(app);
            HostMap.install();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("play-services library changed", e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the host's Play services has no advertising-id service (ad services are not rebuilt): binding to it fails
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        GoogleWebServices.start();
    }

    /**
     * Clears the static fields in which the library keeps its answers and the first context it saw; a
     * singleton that the class makes once (Wrappers) is made anew.
     */
    private static void forget(String... classes) throws ReflectiveOperationException {
        for (String name : classes) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    boolean madeOnce = f.getType() == type && f.get(null) != null
                            && java.util.Arrays.stream(type.getConstructors()).anyMatch(c -> c.getParameterCount() == 0);
                    f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType().isPrimitive() ? f.get(null)
                            : madeOnce ? type.getConstructor().newInstance() : null);
                }
            }
        }
    }

    private static void installPlayServices(Application app) throws ReflectiveOperationException {
        // Google's release certificate, as the library checks it (zzh.zzx holds the accepted certificates)
        Field known = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        known.setAccessible(true);
        Object google = ((Object[]) known.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(google));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionName = "20.18.17";
            info.setLongVersionCode(201817022);
            info.signatures = new Signature[]{signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Moves the device; the fused provider's listeners hear of it. */
    public static void setDeviceLocation(double lat, double lng) {
        deviceLocation = new double[]{lat, lng};
        List<Map.Entry<Object, Handler>> now;
        synchronized (listeners) {
            now = new ArrayList<>(listeners.entrySet());
        }
        for (Map.Entry<Object, Handler> e : now) {
            deliver(e.getKey(), e.getValue());
        }
    }

    /** The device's position as the fused provider reports it. */
    static Location location() {
        Location location = new Location("fused");
        location.setLatitude(deviceLocation[0]);
        location.setLongitude(deviceLocation[1]);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Starts updates to a LocationListener or LocationCallback: the position now, then each move. */
    static void listen(Object listener, Looper looper) {
        Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        listeners.put(listener, handler);
        deliver(listener, handler);
    }

    static void stop(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike a real fused provider, which keeps sending at the requested interval, a listener
     * hears the position once when it starts and once per setDeviceLocation. Each fix has a fixed
     * 5 m accuracy and the current clock time.
     */
    private static void deliver(Object listener, Handler handler) {
        handler.post(() -> {
            // A listener stopped after the post but before the handler runs gets nothing.
            if (!listeners.containsKey(listener)) {
                return;
            }
            if (listener instanceof LocationCallback) {
                ((LocationCallback) listener).onLocationResult(LocationResult.create(Collections.singletonList(location())));
            } else {
                ((LocationListener) listener).onLocationChanged(location());
            }
        });
    }
}
