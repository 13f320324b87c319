/*
 * Turns pinch gestures on MapWrapperLayout into map camera zooms. initialZoom holds the span
 * baseline, with -1 meaning no baseline yet, and lastEventTime throttles the updates.
 */
package via.rider.components;

import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;

class MapPinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener
{
    final MapWrapperLayout mapLayout;

    MapPinchZoomListener(MapWrapperLayout mapLayout)
    {
        this.mapLayout = mapLayout;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        // Returning true while zoom gestures are off tells the detector the event was handled, so
        // it resets its span baseline.
        if (!mapLayout.zoomGesturesEnabled)
        {
            MapWrapperLayout.LOG.debug2("zoom event not registered");
            return true;
        }

        boolean delayedEvent = mapLayout.initialZoom == -1f;

        if (delayedEvent)
        {
            mapLayout.initialZoom = detector.getCurrentSpan();
            return false;
        }

        // True once 50 ms or more have passed since the last applied zoom. For example, with the
        // last zoom at 1000 ms, an event at 1030 is skipped and one at 1060 applies.
        boolean isRecent = detector.getEventTime() - mapLayout.lastEventTime >= 50;

        if (isRecent)
        {
            mapLayout.lastEventTime = detector.getEventTime();

            float delta = mapLayout.calculateZoomDelta(detector.getCurrentSpan(), mapLayout.initialZoom);

            mapLayout.map.animateCamera(CameraUpdateFactory.zoomBy(delta), 50, null);
            // The baseline moves only when a zoom is applied, so the span change from skipped
            // events is folded into the next delta.
            mapLayout.initialZoom = detector.getCurrentSpan();
        }

        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        mapLayout.initialZoom = -1f;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        mapLayout.initialZoom = -1f;
    }
}
