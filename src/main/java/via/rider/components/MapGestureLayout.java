/*
 * A FrameLayout around the map that watches every touch before its children see it. Each touch
 * feeds a gesture detector and an optional TouchListener, and also a scale detector when gestures
 * are enabled. If the activity implements InteractionListener, it becomes the listener that is
 * told of touch-down positions and of each gesture's end, with whether a zoom took place. Unless
 * the layout is disabled, the decision to intercept is left to FrameLayout, so children still
 * receive touches.
 */
package via.rider.components;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import via.rider.address.view.TouchListener;
import via.rider.util.ViaLogger;

public class MapGestureLayout extends FrameLayout {

    public interface InteractionListener {
        void onZoom(double scaleFactor);

        void onPan(float panFactorX, float panFactorY);

        void onTouch(MotionEvent event);

        void onGestureEnd(boolean isZoom);

        void onDown(float x, float y);

        void onZoomEnd();

        void onTap();

        void onLongPress();

        /** A double tap on the map. */
        default void onDoubleTap() {
        }

        /** The map was moved by a drag. */
        default void onScrolled() {
        }

        /** A drag with more than one finger, or after a pinch in the same touch. */
        default void onMultiTouchScroll() {
        }
    }

    static final ViaLogger logger = ViaLogger.create(MapGestureLayout.class);

    /**
     * Read and reset on each ACTION_UP to tell onGestureEnd whether the finished touch included
     * scaling.
     */
    boolean scaledDuringTouch = false;
    boolean gesturesEnabled = false;

    private GestureDetectorCompat gestureDetector;
    InteractionListener interactionListener;
    private ScaleGestureDetector scaleDetector;
    private TouchListener mapInteractionListener;

    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * detectors are created.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new TouchGestureListener(this);

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ZoomScaleListener(this);

    public MapGestureLayout(Context context) {
        super(context);
        // The listener comes only from the context; with any other context it stays null and
        // listener calls are skipped.
        if (context instanceof InteractionListener)
            interactionListener = (InteractionListener) context;
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean conditionsMet = true;
        // While the layout is disabled, every event goes straight to onTouch and is intercepted,
        // so children receive none.
        if (!isEnabled()) {
            if (interactionListener != null) {
                interactionListener.onTouch(ev);
            }
            conditionsMet = true;
            return conditionsMet;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        if (mapInteractionListener != null) {
            mapInteractionListener.onTouchReceived(ev);
        }
        if (gesturesEnabled) {

            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(ev);
            }

            // Only the final finger lifting reports the end of a gesture, and only while gestures
            // are enabled.
            if (ev.getAction() == MotionEvent.ACTION_UP && interactionListener != null) {
                if (scaledDuringTouch) {
                    logger.debug2("Up true");

                    interactionListener.onGestureEnd(true);
                } else {
                    logger.debug2("Up false");
                    interactionListener.onGestureEnd(false);

                }
                scaledDuringTouch = false;
            }

        }

        // Touch-down is reported whether or not gestures are enabled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && interactionListener != null) {
            interactionListener.onDown(ev.getX(), ev.getY());
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalStateException e) {
            logger.errorMessage(e.getMessage());
            return false;
        }
    }

    public void setGesturesEnabled(boolean isEnabled) {
        gesturesEnabled = isEnabled;
    }

    public void setMapInteractionListener(@NonNull TouchListener mapInteractionListener) {
        this.mapInteractionListener = mapInteractionListener;
    }
}
