/*
 * Wraps a Google map in a FrameLayout that sees every touch before its children, with
 * dispatchTouchEvent as the single entry point. A tap inside the selected marker's info window is
 * reported as a left or right side tap and kept from the children. Otherwise quick double taps
 * zoom the camera in, the number of fingers down is tracked, and while two or more are down the
 * events go to a ScaleGestureDetector instead of the map. attachMap must run first to supply the
 * map, the info window offset and the accessibility state; setMarker then supplies the marker and
 * its info window view, whose measured size getInfoWindowRect caches. When touch exploration is
 * on, updateTalkBackView lays a focusable overlay over that rectangle.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class MapWrapperLayout extends FrameLayout {

    static final ViaLogger LOG = ViaLogger.create(MapWrapperLayout.class);

    /**
     * Package-private, like zoomGesturesEnabled and the gesture counters below, so the
     * MapPinchZoomListener that receives this layout can reach it; null until attachMap, and every
     * use in this class checks for that.
     */
    GoogleMap map;
    private Marker selectedMarker;
    private View infoWindowView;
    private View talkBackView;
    /**
     * Gap in pixels between the marker's screen point and the bottom edge of its info window, set
     * by attachMap.
     */
    private int infoWindowOffset;
    /**
     * Touch exploration state is read once in attachMap; later changes to the system setting are
     * not seen until attachMap runs again.
     */
    private boolean talkBackEnabled;
    /**
     * When true, dispatchTouchEvent hands every event straight to the children after the side-tap
     * check, skipping tap counting, finger counting and pinch routing.
     */
    private boolean infoWindowClickable;
    private boolean clickGesturesEnabled;
    boolean zoomGesturesEnabled;
    private final int touchSlop;
    private final int markerWidth;
    private final int markerHeight;
    private ScaleGestureDetector scaleGestureDetector;
    private final int doubleTapTimeout;
    private final int zoomDuration;
    /**
     * Fingers counted as down: set to 1 by a counted ACTION_DOWN, raised and lowered by secondary
     * pointers, zeroed on ACTION_UP; above 1 routes events to the scale detector.
     */
    int pointerCount;
    /**
     * Time of the first tap in the current tap sequence, 0 before any tap; clickCount is the
     * number of taps since then.
     */
    long lastClickTime;
    long lastDoubleClickTime;
    int clickCount;
    long lastEventTime;
    float initialZoom;
    /**
     * Cached measured size of the info window view; 0 means not yet measured, and setMarker resets
     * both to 0.
     */
    private int infoWindowWidth;
    private int infoWindowHeight;
    /**
     * True once the TalkBack overlay has been sized and shown for the current info window; after
     * that updateTalkBackView only moves it.
     */
    private boolean infoWindowMeasured;
    private InfoWindowTouchListener infoWindowTouchListener;

    public interface InfoWindowTouchListener {
        void onInfoWindowSideTap(boolean isLeft);
    }

    /**
     * All three constructors set the same defaults: a 300 ms double-tap window, a 400 ms zoom
     * animation, marker size from resources and both gesture flags on, so a change to one must be
     * copied to the others. The scale detector is created in attachMap, or lazily on the first
     * multi-finger event.
     */
    public MapWrapperLayout(Context context) {
        super(context);
        doubleTapTimeout = 300;
        zoomDuration = 400;
        touchSlop = 50;
        markerWidth = getResources().getDimensionPixelOffset(R.dimen.marker_width);
        markerHeight = getResources().getDimensionPixelOffset(R.dimen.marker_height);
        pointerCount = 0;
        lastClickTime = 0;
        lastDoubleClickTime = 0;
        clickCount = 0;
        lastEventTime = 0;
        initialZoom = -1;
        infoWindowWidth = 0;
        infoWindowHeight = 0;
        infoWindowMeasured = false;
        zoomGesturesEnabled = true;
        clickGesturesEnabled = true;
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTapTimeout = 300;
        zoomDuration = 400;
        touchSlop = 50;
        markerWidth = getResources().getDimensionPixelOffset(R.dimen.marker_width);
        markerHeight = getResources().getDimensionPixelOffset(R.dimen.marker_height);
        pointerCount = 0;
        lastClickTime = 0;
        lastDoubleClickTime = 0;
        clickCount = 0;
        lastEventTime = 0;
        initialZoom = -1;
        infoWindowWidth = 0;
        infoWindowHeight = 0;
        infoWindowMeasured = false;
        zoomGesturesEnabled = true;
        clickGesturesEnabled = true;
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doubleTapTimeout = 300;
        zoomDuration = 400;
        touchSlop = 50;
        markerWidth = getResources().getDimensionPixelOffset(R.dimen.marker_width);
        markerHeight = getResources().getDimensionPixelOffset(R.dimen.marker_height);
        pointerCount = 0;
        lastClickTime = 0;
        lastDoubleClickTime = 0;
        clickCount = 0;
        lastEventTime = 0;
        initialZoom = -1;
        infoWindowWidth = 0;
        infoWindowHeight = 0;
        infoWindowMeasured = false;
        zoomGesturesEnabled = true;
        clickGesturesEnabled = true;
    }

    /**
     * Rebuilt on each attachMap call, binding a new MapPinchZoomListener to this layout.
     */
    private void initGestureDetector() {
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new MapPinchZoomListener(this));
    }

    private void setClickGesturesEnabled(boolean enabled) {
        clickGesturesEnabled = enabled;
    }

    private void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean treatedAsInfoWindowClick = false;
        // Uses the raw action, which equals ACTION_DOWN only for the first finger, so the info
        // window check runs once per gesture; getInfoWindowRect cannot return null here because
        // selectedMarker was just checked.
        if (selectedMarker != null && selectedMarker.isInfoWindowShown()
                && map != null && infoWindowView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int)ev.getX();
            final int y = (int)ev.getY();

            final Rect rect = getInfoWindowRect();
            if (rect.contains(x, y)) {
                treatedAsInfoWindowClick = true;
                if (infoWindowTouchListener != null) {
                    // Integer midpoint of the rectangle: for left 350 and right 650 it is 500, so
                    // x 499 counts as the left side and x 500 as the right.
                    int middleX = rect.left + (rect.right - rect.left) / 2;
                    boolean onLeftSide = x < middleX;
                    infoWindowTouchListener.onInfoWindowSideTap(onLeftSide);
                }
            }
        }

        // The side-tap callback above has already fired by this point.
        if (infoWindowClickable) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: { // first finger down only
                if (clickGesturesEnabled) {
                    long newclicktime = System.currentTimeMillis();
                    // A tap more than doubleTapTimeout after the sequence's first tap starts a new
                    // sequence. Example: taps at 1000 and 1200 ms give clickCount 2 with a 200 ms
                    // gap, under 300, so the camera zooms in; a tap at 1600 ms is 600 ms after
                    // 1000, so the count resets, becomes 1, and 1600 is the new start.
                    if (lastClickTime != 0 && newclicktime - lastClickTime > doubleTapTimeout) {
                        LOG.debug2(" clickCount=0 ");
                        clickCount = 0;
                    }
                    clickCount++;
                    if (clickCount == 1) {
                        LOG.debug2(" clickCount=1 ");
                        lastClickTime = System.currentTimeMillis();
                    } else if (clickCount == 2) {
                        LOG.debug2(" clickCount=2 ");
                        lastDoubleClickTime = System.currentTimeMillis();
                        long doubleclicktime = lastDoubleClickTime - lastClickTime;
                        if (doubleclicktime < doubleTapTimeout && map != null) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
                            map.animateCamera(cameraUpdate, zoomDuration, null);
                            LOG.debug2("on double click event ");
                        }

                    }
                    // Only a counted tap sets the count to 1; with click gestures off it stays 0,
                    // so a second finger raises it only to 1 and two-finger events still go to the
                    // children instead of the scale detector.
                    pointerCount = 1;
                } else {
                    LOG.debug2("click event not registered");
                }
                break;
            }
            case MotionEvent.ACTION_UP: { // first finger lifted
                pointerCount = 0;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: { // second finger lifted
                pointerCount--;
                // When fingers remain after a secondary lift, scrolling is turned off at once; 200
                // ms later every map gesture is turned off and scrolling alone is turned back on,
                // leaving the map with scroll gestures only.
                if (pointerCount > 0 && map != null) {
                    map.getUiSettings().setScrollGesturesEnabled(false);
                    UiUtils.postDelayed2(() -> {
                        if (map != null) {
                            map.getUiSettings().setAllGesturesEnabled(false);
                            map.getUiSettings().setScrollGesturesEnabled(true);
                        }
                    }, 200);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: { // second finger down.
                pointerCount++;
                break;
            }

        }

        // Multi-finger events go only to the scale detector, so the map and other children never
        // see them; the detector is created here if attachMap has not run.
        if (pointerCount > 1) {
            LOG.debug2("2fingersaction ");
            if (scaleGestureDetector == null) {
                initGestureDetector();
            }
            return scaleGestureDetector.onTouchEvent(ev);
        }
        if(pointerCount < 1) {
            LOG.debug2("onefinger ");
        }
        // Short-circuit: an info window tap returns true without calling super, so the children
        // never receive that ACTION_DOWN.
        return treatedAsInfoWindowClick || super.dispatchTouchEvent(ev);
    }

    @Nullable
    public Rect getInfoWindowRect() {
        if (selectedMarker == null) {
            return null;
        }

        Rect rect = new Rect();

        if (map != null) {
            Point markerLocation = map.getProjection().toScreenLocation(selectedMarker.getPosition());

            // Measures only when the cache is empty, which needs infoWindowView set by setMarker;
            // clearing infoWindowMeasured makes the next updateTalkBackView resize the overlay to
            // the new size.
            if (infoWindowWidth == 0 || infoWindowHeight == 0) {
                infoWindowMeasured = false;
                infoWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                infoWindowWidth = infoWindowView.getMeasuredWidth();
                infoWindowHeight = infoWindowView.getMeasuredHeight();
            }

            rect.set(markerLocation.x - infoWindowWidth / 2,
                    markerLocation.y - infoWindowHeight - infoWindowOffset,
                    markerLocation.x + infoWindowWidth / 2,
                    markerLocation.y - infoWindowOffset);
        }

        return rect;
    }

    /**
     * One flag drives both the zoom and the click gesture settings.
     */
    public void setGesturesEnabled(boolean zoomGesturesEnabled) {
        setZoomGesturesEnabled(zoomGesturesEnabled);
        setClickGesturesEnabled(zoomGesturesEnabled);
    }

    public void setInfoWindowClickable(boolean clickable) {
        infoWindowClickable = clickable;
    }

    public void setInfoWindowTouchistener(InfoWindowTouchListener touchListener) {
        this.infoWindowTouchListener = touchListener;
    }

    public void hideTalkBackView() {
        if (talkBackView != null) {
            talkBackView.setVisibility(GONE);
        }
    }

    /**
     * Returns early, leaving infoWindowMeasured false so a later call retries, when TalkBack is
     * off, no info window is shown, the overlay view is missing or the info window's tvText is
     * empty.
     */
    public void updateTalkBackView() {
        if (!talkBackEnabled) {
            return;
        }
        if (selectedMarker == null || !selectedMarker.isInfoWindowShown() || map == null || infoWindowView == null) {
            return;
        }

        // Computed before the infoWindowMeasured check because getInfoWindowRect clears that flag
        // whenever it re-measures.
        final Rect infoWindowRect = getInfoWindowRect();
        final TextView textView = infoWindowView.findViewById(R.id.tvText);
        if (talkBackView == null || textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }

        // The first pass for an info window sizes the overlay to the rectangle, makes it focusable
        // and gives it the info window text as its content description; later calls only
        // reposition it.
        if (!infoWindowMeasured) {
            infoWindowMeasured = true;

            talkBackView.setVisibility(VISIBLE);
            talkBackView.setFocusableInTouchMode(true);
            talkBackView.getLayoutParams().width = infoWindowRect.width();
            talkBackView.getLayoutParams().height = infoWindowRect.height();
            talkBackView.setContentDescription(textView.getText().toString());
            talkBackView.requestLayout();
        }

        talkBackView.setX(infoWindowRect.left);
        talkBackView.setY(infoWindowRect.top);
    }

    /**
     * Must run before touch handling can zoom or locate the info window; it also fetches the
     * overlay child with id infoWindowTalkBack and replaces the scale detector.
     */
    public void attachMap(GoogleMap map, int infoWindowOffset) {
        this.map = map;
        this.infoWindowOffset = infoWindowOffset;

        AccessibilityManager accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        talkBackEnabled = accessibilityManager.isTouchExplorationEnabled();
        talkBackView = findViewById(R.id.infoWindowTalkBack);
        initGestureDetector();
    }

    /**
     * Converts a zoom ratio to a logarithm base 1.55: a ratio of 1.55 gives 1, 2.4025 gives 2, 1
     * gives 0 and ratios below 1 give negative values; a lastZoom of 0 gives an infinite or NaN
     * result.
     */
    float calculateZoomDelta(float zoom, float lastZoom) {
        return (float) (Math.log(zoom / lastZoom) / Math.log(1.55));
    }

    /**
     * Clears the cached size, so a new info window is measured again.
     */
    public void setMarker(Marker marker, View infoWindowView) {
        // A null marker makes getInfoWindowRect return null and updateTalkBackView return at once;
        // the immediate call shows the overlay for the new info window when TalkBack is on.
        selectedMarker = marker;
        this.infoWindowView = infoWindowView;
        infoWindowWidth = 0;
        infoWindowHeight = 0;
        infoWindowMeasured = false;
        updateTalkBackView();
    }

    @Nullable
    public Rect getMarkerRect(Marker marker) {
        if (marker == null) {
            return null;
        }

        Rect rect = new Rect();

        if (map != null) {
            Point markerLocation = map.getProjection().toScreenLocation(marker.getPosition());

            rect.set(markerLocation.x - markerWidth / 2,
                    markerLocation.y - markerHeight / 2,
                    markerLocation.x + markerWidth / 2,
                    markerLocation.y + markerHeight / 2);
        }

        return rect;
    }
}
