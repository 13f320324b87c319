/*
 * Holds the GoogleMap and host Activity that every map controller shares, and answers each
 * map-gesture callback with an empty body so that subclasses override only the gestures they need.
 * The camera getters read straight from the map. The padding setters all end in setPadding, which
 * skips the call while no map is attached. Events and resources go through the application
 * singleton rather than the activity, so they keep working after activity is cleared.
 */
package via.rider.controllers.map;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.components.MapGestureLayout;
import via.rider.controllers.ControllerBase;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;

/**
 * Base class for map controllers; receives the map gesture callbacks.
 **/
public class BaseMapController extends ControllerBase implements MapGestureLayout.InteractionListener {

    /**
     * Shared by subclasses and by the package's listener classes, which log through
     * BaseMapController.LOG.
     */
    protected static final ViaLogger LOG = ViaLogger.create(BaseMapController.class);
    /**
     * May be null until setMap supplies one; setPadding checks for null, but the camera getters
     * dereference it directly and need a map first.
     */
    protected GoogleMap map;
    protected Activity activity;

    public BaseMapController(Activity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }

    /**
     * Replaces the map reference only; padding set on an earlier map is not reapplied to the new
     * one.
     */
    public void setMap(@NonNull GoogleMap map) {
        this.map = map;
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public LatLng getCameraTarget() {
        return map.getCameraPosition().target;
    }

    public GoogleMap getMap() {
        return map;
    }

    protected Resources getAppResources() {
        return ViaRiderApplication.getInstance().getResources();
    }

    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    /**
     * Logs the analytics event only while an activity is attached.
     */
    protected void logEvent(final String eventName,
                            final MParticle.EventType eventType,
                            final Map<String, String> eventData) {
        // A null activity means the controller is detached, and the analytics event is dropped
        // silently.
        if (activity != null)
            AnalyticsLogger.logEvent(eventName, eventType, eventData);
    }

    @Override
    public void onPan(float x, float y) {

    }

    @Override
    public void onZoom(double scale) {

    }

    @Override
    public void onGestureEnd(boolean gestureRecognized) {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void onTouch(MotionEvent event) {

    }

    @Override
    public void onDown(float x, float y) {

    }

    @Override
    public void onTap() {

    }

    @Override
    public void onLongPress() {

    }

    /**
     * The map was scrolled by the user.
     */
    public void onScrolled() {

    }

    public void onDoubleTap() {

    }

    /**
     * The finger left the map.
     */
    public void onTouchEnd() {

    }

    /**
     * Also resets the left, right and bottom padding to 0, so any bottom padding set earlier is
     * lost.
     */
    public void setTopPadding(final int topPadding) {
        setPadding(0, topPadding, 0, 0);
    }

    public void setVerticalPadding(final int topPadding, final int bottomPadding) {
        setPadding(0, topPadding, 0, bottomPadding);
    }

    /**
     * The argument order left, top, right, bottom matches GoogleMap.setPadding, which the values
     * are passed to unchanged.
     */
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        LOG.debug2("BOARDING_CHECK PADDING, top = " + top + " bottom = " + bottom + " left = " + left + "right = " + right);
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }
}
