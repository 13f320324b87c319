/*
 * Gesture callbacks for MapGestureLayout that forward double taps and scrolls to its interaction
 * listener. They read the layout's gesturesEnabled and scaledDuringTouch state to choose between a
 * one-finger pan and a multi-touch scroll. Each callback checks for a null listener first.
 */
package via.rider.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MapGestureLayout gestureHost;

    TouchGestureListener(MapGestureLayout gestureHost) {
        this.gestureHost = gestureHost;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (gestureHost.interactionListener != null) {
            gestureHost.interactionListener.onDoubleTap();
        }
        // Double taps are consumed even when no listener is set.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        MapGestureLayout.logger.info2("On long");
        // Only logs; the default long-press handling is kept.
        super.onLongPress(e);
    }

    /**
     * onScrolled fires for every scroll while a listener is set, even when gestures are disabled
     * or an event is null; only the pan callbacks depend on those.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureHost.interactionListener != null) {
            if (gestureHost.gesturesEnabled && e1 != null && e2 != null) {
                // A pan needs exactly one pointer in both the first and the current event, and no
                // scaling earlier in this touch; two fingers, or one finger after a pinch, report
                // onMultiTouchScroll instead.
                if (e1.getPointerCount() == 1 && e2.getPointerCount() == 1 && !gestureHost.scaledDuringTouch) {
                    MapGestureLayout.logger.info2("On pan 1");
                    gestureHost.interactionListener.onPan(distanceX, distanceY);
                } else {
                    MapGestureLayout.logger.info2("On pan");
                    gestureHost.interactionListener.onMultiTouchScroll();
                }
            }
            gestureHost.interactionListener.onScrolled();
        }
        return true;
    }
}
