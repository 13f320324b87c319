/*
 * Turns pinch gestures into zoom steps for the owning MapGestureLayout's listener, only while its
 * gestures are enabled.
 */
package via.rider.components;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    float spanAtStart;
    final MapGestureLayout owner;

    ZoomScaleListener(MapGestureLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The scale factor becomes a base-2 log: 2 gives +1, 0.5 gives -1 and 1 gives 0.
        double zoomDelta = Math.log(detector.getScaleFactor()) / Math.log(2);

        if (owner.interactionListener != null && owner.gesturesEnabled) {
            owner.interactionListener.onZoom(zoomDelta);
        }

        // Returning true makes the detector measure the next factor from this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        spanAtStart = detector.getCurrentSpan();

        if (owner.interactionListener != null && owner.gesturesEnabled) {
            owner.scaledDuringTouch = true;
        }

        return true;
    }
}
