/*
 * Answers the maps library's creator, map, fragment, panorama and factory calls with dynamic
 * proxies that keep their state in memory. Every camera change lands at once. A call it does not
 * handle gets null, false or zero. The view paints plain strokes and dots on a flat background and
 * shows no map tiles.
 */
package via.rider.stubs.host;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.ILocationSourceDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Google map renderer, the part of play-services-maps that the Play services APK
 * loads (the creator com.google.android.gms.maps.internal.CreatorImpl): a proxy creator put in the
 * maps library's static field (class com.google.android.gms.maps.internal.zzbz) hands the real
 * SupportMapFragment/MapView a fragment delegate whose view is a plain view and whose getMapAsync
 * gives the map delegate behind the real GoogleMap. The map keeps its markers, polylines, polygons,
 * circles, camera position, padding, style and listeners; camera updates (descriptions wrapped by the
 * CameraUpdateFactory delegate) move the camera on a Web-Mercator projection of the view and call the
 * camera listeners on the main looper; a drag on its view moves the camera. SupportStreetViewPanoramaFragment
 * gets a panorama the same way, which keeps its position and camera. The view draws the lines, areas
 * and markers as plain strokes and dots, nothing more.
 */
final class HostMap implements InvocationHandler {

    /** The camera moved because the app asked it to (GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION). */
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    /** The rider moved the camera (GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE). */
    private static final int REASON_GESTURE = 1;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int ids;

    private final Context activity;
    private final Object delegate;
    private View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    /**
     * The zoom range here is a fixed 2 to 21 until a preference changes it, whereas
     * GoogleMap.getMaxZoomLevel in the library reports what the current map type and camera
     * position allow.
     */
    private float minZoom = 2;
    private float maxZoom = 21;
    private int[] padding = {0, 0, 0, 0};
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<String, Object> uiSettings = new HashMap<>();
    private final Map<String, Object> listeners = new HashMap<>();
    /** The shapes on the map, each with what it was drawn with (its options' points, position, colour, width, visibility). */
    private final Map<Object, Map<String, Object>> shapes = new java.util.IdentityHashMap<>();
    private ILocationSourceDelegate locationSource;
    private boolean locationSourceActive;
    private Location myLocation;
    private Object panorama;

    private HostMap(Context activity) {
        this.activity = activity;
        this.delegate = proxy(com.google.android.gms.maps.internal.IGoogleMapDelegate.class, this);
    }

    /** Puts the stand-in creator where the maps library keeps the one it loads from Play services. */
    static void install() throws ReflectiveOperationException {
        InvocationHandler creator = (p, m, args) -> {
            switch (m.getName()) {
                case "zzc": // the SupportMapFragment's delegate
                case "zza": // a MapView's delegate (zza(context, GoogleMapOptions)); zza(resources, version) tells the library's version
                    return m.getReturnType() == void.class ? null
                            : new HostMap((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0])).fragmentDelegate(m.getReturnType());
                case "zzd": // the SupportStreetViewPanoramaFragment's delegate
                    return new HostMap((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0])).fragmentDelegate(m.getReturnType());
                case "zze": // CameraUpdateFactory's delegate: each update is a description that moveCamera reads
                case "zzf": // BitmapDescriptorFactory's delegate: each descriptor wraps what it was made from
                    return proxy(m.getReturnType(), (q, factory, a) -> "asBinder".equals(factory.getName()) ? null
                            : ObjectWrapper.wrap(describe(factory.getName(), a)));
                default:
                    return answer(p, m, args, null);
            }
        };
        for (Field f : com.google.android.gms.maps.internal.zzbz.class.getDeclaredFields()) {
            if (f.getType() == com.google.android.gms.maps.internal.zze.class) {
                f.setAccessible(true);
                f.set(null, proxy(com.google.android.gms.maps.internal.zze.class, creator));
            }
        }
    }

    private static List<Object> describe(String name, Object[] args) {
        List<Object> description = new ArrayList<>();
        description.add(name);
        if (args != null) {
            description.addAll(Arrays.asList(args));
        }
        return description;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Equality, hash and text of a proxy, asBinder (nothing crosses a process) and empty answers. */
    private static Object answer(Object proxy, Method m, Object[] args, Map<String, Object> properties) {
        String name = m.getName();
        if ("equals".equals(name)) {
            return proxy == args[0];
        } else if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        } else if ("toString".equals(name)) {
            return m.getDeclaringClass().getSimpleName() + (properties == null ? "" : properties);
        } else if (properties != null && name.startsWith("set") && args != null) {
            properties.put(name.substring(3), args.length == 1 ? args[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        } else if (properties != null && (name.startsWith("get") || name.startsWith("is")) && (args == null || args.length == 0)) {
            Object value = properties.get(name.substring(name.startsWith("get") ? 3 : 2));
            if (value != null) {
                return value;
            }
        }
        Class<?> type = m.getReturnType();
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f
                : type == double.class ? (Object) 0d : (Object) 0L;
    }

    private Object fragmentDelegate(Class<?> type) {
        return proxy(type, (p, m, args) -> {
            switch (m.getName()) {
                case "onCreateView": // fragment: (inflater, container, state)
                case "getView": // MapView
                    if (view == null) {
                        view = new MapView(activity);
                        view.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE6));
                    }
                    return ObjectWrapper.wrap(view);
                case "getMap":
                    return delegate;
                case "isReady":
                    return true;
                case "getMapAsync":
                    return invoke(delegate, m, args);
                case "getStreetViewPanorama":
                    return panorama();
                case "getStreetViewPanoramaAsync":
                    main.post(() -> call(args[0], "zza", panorama()));
                    return null;
                default:
                    return answer(p, m, args, null);
            }
        });
    }

    /**
     * A Street View panorama: it keeps its position and camera; a new position is found at once and told
     * to the change listener, a camera animation to the camera listener, on the main looper.
     */
    private Object panorama() {
        if (panorama == null) {
            Map<String, Object> state = new HashMap<>();
            panorama = proxy(com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate.class, (p, m, args) -> {
                if (m.getName().startsWith("setPosition") && args[0] instanceof LatLng) {
                    // The panorama always lands on the exact point asked for, with no links and an
                    // id built from its coordinates; the library looks for a nearby panorama and
                    // can report a null location when there is none.
                    state.put("StreetViewPanoramaLocation", new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], (LatLng) args[0],
                            String.format(java.util.Locale.US, "host-pano-%.4f,%.4f", ((LatLng) args[0]).latitude, ((LatLng) args[0]).longitude)));
                    main.post(() -> call(state.get("OnStreetViewPanoramaChangeListener"), "onStreetViewPanoramaChange", state.get("StreetViewPanoramaLocation")));
                    return null;
                } else if ("animateTo".equals(m.getName())) {
                    state.put("PanoramaCamera", args[0]);
                    main.post(() -> call(state.get("OnStreetViewPanoramaCameraChangeListener"), "onStreetViewPanoramaCameraChange", args[0]));
                    return null;
                }
                return answer(p, m, args, state);
            });
        }
        return panorama;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        switch (m.getName()) {
            case "getMapAsync":
                main.post(() -> call(args[0], "zza", delegate));
                return null;
            case "getCameraPosition":
                return camera;
            case "getMaxZoomLevel":
                return maxZoom;
            case "getMinZoomLevel":
                return minZoom;
            case "setMaxZoomPreference":
                maxZoom = (float) args[0];
                return null;
            case "setMinZoomPreference":
                minZoom = (float) args[0];
                return null;
            case "resetMinMaxZoomPreference":
                minZoom = 2;
                maxZoom = 21;
                return null;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                // Every one of these moves the camera at once, and
                // animateCameraWithDurationAndCallback's duration is ignored; the library's
                // animateCamera moves over time and calls onFinish only when the animation ends.
                move(ObjectWrapper.unwrap((IObjectWrapper) args[0]), args[args.length - 1] instanceof IObjectWrapper ? null : args[args.length - 1]);
                return null;
            case "setPadding":
                padding = new int[]{(int) args[0], (int) args[1], (int) args[2], (int) args[3]};
                return null;
            case "addMarker":
            case "addPolyline":
            case "addPolygon":
            case "addCircle":
            case "addGroundOverlay":
            case "addTileOverlay":
                return shape(m.getReturnType(), args[0]);
            case "clear":
                shapes.clear();
                return null;
            case "getUiSettings":
                // These UiSettings getters answer false until a setter is called, whereas in the
                // library the gestures such as zoom and scroll start out enabled.
                return proxy(m.getReturnType(), (p, method, a) -> answer(p, method, a, uiSettings));
            case "getProjection":
                return proxy(m.getReturnType(), this::project);
            case "setLocationSource":
                showMyLocation(false);
                locationSource = (ILocationSourceDelegate) args[0];
                showMyLocation(Boolean.TRUE.equals(settings.get("MyLocationEnabled")));
                return null;
            case "setMyLocationEnabled":
                settings.put("MyLocationEnabled", args[0]);
                showMyLocation((boolean) args[0]);
                return null;
            case "getMyLocation":
                return myLocation;
            case "setOnMapLoadedCallback":
                listeners.put(m.getName(), args[0]);
                // the tiles of a plain view are loaded as soon as it is shown
                main.post(() -> call(listeners.get("setOnMapLoadedCallback"), "onMapLoaded"));
                return null;
            default:
                if (m.getName().startsWith("setOn") || "setInfoWindowAdapter".equals(m.getName())) {
                    listeners.put(m.getName(), args[0]);
                    return null;
                }
                // Unset getters answer false or zero here. For example, getMapType reads 0
                // (MAP_TYPE_NONE) until setMapType is called, where GoogleMap starts at
                // MAP_TYPE_NORMAL.
                return answer(proxy, m, args, settings);
        }
    }

    /** Calls a listener of the library (a Binder stub) by name, when there is one. */
    private static void call(Object listener, String name, Object... args) {
        if (listener == null) {
            return;
        }
        for (Method m : listener.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(listener, args);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                }
            }
        }
        throw new IllegalStateException("no " + name + " in " + listener.getClass());
    }

    /** The my-location layer asks its location source for updates while it is shown (once, not on every call). */
    private void showMyLocation(boolean show) throws android.os.RemoteException {
        if (locationSource == null || show == locationSourceActive) {
            return;
        }
        locationSourceActive = show;
        if (!show) {
            locationSource.deactivate();
            return;
        }
        locationSource.activate(proxy(com.google.android.gms.maps.internal.zzah.class, (p, m, args) -> {
            if ("zza".equals(m.getName())) {
                myLocation = (Location) args[0];
                call(listeners.get("setOnMyLocationChangeListener"), "zza", ObjectWrapper.wrap(myLocation));
                return null;
            }
            return answer(p, m, args, null);
        }));
    }

    /** A marker, polyline, polygon, circle or overlay: the properties of its options, changed by its setters. */
    private Object shape(Class<?> type, Object options) throws ReflectiveOperationException {
        Map<String, Object> properties = new HashMap<>();
        for (Method getter : options.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() == 0 && getter.getDeclaringClass() == options.getClass()
                    && (name.startsWith("get") || name.startsWith("is"))) {
                properties.put(name.substring(name.startsWith("get") ? 3 : 2), getter.invoke(options));
            }
        }
        String id = type.getSimpleName() + ids++;
        Object[] self = new Object[1];
        self[0] = proxy(type, (p, m, args) -> {
            switch (m.getName()) {
                case "remove":
                    shapes.remove(p);
                    return null;
                case "getId":
                    return id;
                case "zzj": // equality with another of its kind, or its hash
                case "zzb":
                    return args == null ? id.hashCode() : p == args[0];
                case "zzg": // a marker's icon
                    properties.put("Icon", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "zze": // the app's tag
                    properties.put("Tag", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "zzk":
                    return ObjectWrapper.wrap(properties.get("Tag"));
                case "showInfoWindow":
                case "hideInfoWindow":
                    properties.put("InfoWindowShown", "showInfoWindow".equals(m.getName()));
                    return null;
                default:
                    return answer(p, m, args, properties);
            }
        });
        shapes.put(self[0], properties);
        return self[0];
    }

    // ---- the camera and the projection (Web Mercator, 256 dp tiles, the camera target at the centre of the padded view)

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
    }

    private double scale(double zoom) {
        return 256 * activity.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** The world position of a point at zoom 0, in tiles (0..1). */
    private static double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private static LatLng fromWorld(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    private double[] centre() {
        return new double[]{padding[0] + (width() - padding[0] - padding[2]) / 2.0, padding[1] + (height() - padding[1] - padding[3]) / 2.0};
    }

    private Point toScreen(LatLng p) {
        double[] w = world(p), t = world(camera.target), c = centre();
        double s = scale(camera.zoom);
        // Tilt and bearing are left out, so points never rotate or tilt with the camera as they do
        // in the library's projection.
        return new Point((int) Math.round(c[0] + (w[0] - t[0]) * s), (int) Math.round(c[1] + (w[1] - t[1]) * s));
    }

    private LatLng fromScreen(double x, double y) {
        double[] t = world(camera.target), c = centre();
        double s = scale(camera.zoom);
        return fromWorld(t[0] + (x - c[0]) / s, t[1] + (y - c[1]) / s);
    }

    private Object project(Object p, Method m, Object[] args) {
        switch (m.getName()) {
            case "toScreenLocation":
                return ObjectWrapper.wrap(toScreen((LatLng) args[0]));
            case "fromScreenLocation":
                Point point = (Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return fromScreen(point.x, point.y);
            case "getVisibleRegion":
                LatLng farLeft = fromScreen(0, 0), farRight = fromScreen(width(), 0);
                LatLng nearLeft = fromScreen(0, height()), nearRight = fromScreen(width(), height());
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
            default:
                return answer(p, m, args, null);
        }
    }

    /**
     * The map's view: a drag moves the camera with the finger (listeners told the move came from a
     * gesture, idle when the finger lifts), and the lines, areas and markers are drawn as plain
     * strokes and dots where the camera shows them.
     */
    private final class MapView extends View {
        private float lastX, lastY;
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent event) {
            switch (event.getActionMasked()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    call(listeners.get("setOnCameraMoveStartedListener"), "onCameraMoveStarted", REASON_GESTURE);
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    double[] c = centre();
                    // Only a one-finger drag is handled here: pinch, fling and double tap do not
                    // zoom or scroll as they do on GoogleMap.
                    camera = new CameraPosition(fromScreen(c[0] - (event.getX() - lastX), c[1] - (event.getY() - lastY)),
                            camera.zoom, camera.tilt, camera.bearing);
                    call(listeners.get("setOnCameraMoveListener"), "onCameraMove");
                    invalidate();
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    CameraPosition moved = camera;
                    main.post(() -> {
                        call(listeners.get("setOnCameraChangeListener"), "onCameraChange", moved);
                        call(listeners.get("setOnCameraIdleListener"), "onCameraIdle");
                    });
                    break;
                default:
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            for (Map<String, Object> shape : shapes.values()) {
                if (Boolean.FALSE.equals(shape.get("Visible"))) {
                    continue;
                }
                paint.setColor(shape.get("Color") instanceof Integer ? (int) shape.get("Color") : Color.DKGRAY);
                // Only options with Points or Position are drawn. Circles, with Center, and ground
                // or tile overlays never appear. Polygons show as open dark-grey 8-pixel outlines,
                // because their colour and width getters are getStrokeColor and getStrokeWidth.
                // Markers show as a 14-pixel dot whatever their icon.
                if (shape.get("Points") instanceof List) {
                    paint.setStyle(android.graphics.Paint.Style.STROKE);
                    paint.setStrokeWidth(shape.get("Width") instanceof Float ? (float) shape.get("Width") : 8f);
                    android.graphics.Path path = new android.graphics.Path();
                    for (Object point : (List<?>) shape.get("Points")) {
                        Point at = toScreen((LatLng) point);
                        if (path.isEmpty()) {
                            path.moveTo(at.x, at.y);
                        } else {
                            path.lineTo(at.x, at.y);
                        }
                    }
                    canvas.drawPath(path, paint);
                } else if (shape.get("Position") instanceof LatLng) {
                    paint.setStyle(android.graphics.Paint.Style.FILL);
                    Point at = toScreen((LatLng) shape.get("Position"));
                    canvas.drawCircle(at.x, at.y, 14, paint);
                }
            }
        }
    }

    /** Moves the camera as the update describes, then tells the listeners on the main looper. */
    private void move(Object update, Object callback) {
        List<?> d = (List<?>) update;
        LatLng target = camera.target;
        float zoom = camera.zoom, tilt = camera.tilt, bearing = camera.bearing;
        switch ((String) d.get(0)) {
            case "newCameraPosition":
                CameraPosition p = (CameraPosition) d.get(1);
                target = p.target;
                zoom = p.zoom;
                tilt = p.tilt;
                bearing = p.bearing;
                break;
            case "newLatLng":
                target = (LatLng) d.get(1);
                break;
            case "newLatLngZoom":
                target = (LatLng) d.get(1);
                zoom = (float) d.get(2);
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                boolean sized = d.size() == 5;
                LatLngBounds bounds = (LatLngBounds) d.get(1);
                int edge = (int) d.get(sized ? 4 : 2);
                // Before layout, the size falls back to the display size; the library's
                // newLatLngBounds without a size throws IllegalStateException until the map has
                // been laid out.
                double w = (sized ? (int) d.get(2) : width() - padding[0] - padding[2]) - 2 * edge;
                double h = (sized ? (int) d.get(3) : height() - padding[1] - padding[3]) - 2 * edge;
                double[] sw = world(bounds.southwest), ne = world(bounds.northeast);
                target = fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2);
                // a map smaller than its padding fits the bounds in one pixel, as far out as it zooms
                double fit = Math.min(Math.max(w, 1) / Math.max(ne[0] - sw[0], 1e-9), Math.max(h, 1) / Math.max(sw[1] - ne[1], 1e-9));
                zoom = (float) (Math.log(fit / scale(0)) / Math.log(2));
                break;
            case "zoomIn":
                zoom += 1;
                break;
            case "zoomOut":
                zoom -= 1;
                break;
            case "zoomTo":
                zoom = (float) d.get(1);
                break;
            case "zoomBy":
            case "zoomByWithFocus":
                // zoomByWithFocus ignores its focus point here, while the library keeps that
                // screen point fixed as it zooms.
                zoom += (float) d.get(1);
                break;
            case "scrollBy":
                double[] c = centre();
                target = fromScreen(c[0] + (float) d.get(1), c[1] + (float) d.get(2));
                break;
            default:
                throw new IllegalArgumentException("no camera update " + d);
        }
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)), tilt, bearing);
        CameraPosition moved = camera;
        main.post(() -> {
            call(listeners.get("setOnCameraMoveStartedListener"), "onCameraMoveStarted", REASON_DEVELOPER_ANIMATION);
            call(listeners.get("setOnCameraMoveListener"), "onCameraMove");
            call(listeners.get("setOnCameraChangeListener"), "onCameraChange", moved);
            call(listeners.get("setOnCameraIdleListener"), "onCameraIdle");
            call(callback, "onFinish");
        });
    }
}
