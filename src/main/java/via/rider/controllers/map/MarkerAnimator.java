/*
 * Runnable that moves the van marker along a straight segment, rescheduling itself on the owner's
 * handler every 25 ms until the interpolated fraction reaches 1.
 */
package via.rider.controllers.map;

import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;
import java.util.Objects;

import via.rider.callbacks.RouteCallback;
import via.rider.eventbus.event.LocationEvent;
import via.rider.model.LocationPoint;

class MarkerAnimator implements Runnable {
	final ProposalMapDrawer owner;
	final LatLng startPosition;
	final LatLng endPosition;
	final Interpolator interpolator;
	final long startTime;
	final long duration;
	final RouteCallback listener;
	final List path;
	
	long lastCallbackTime;
	
	
	MarkerAnimator(ProposalMapDrawer drawer, long startTime, LatLng start, Interpolator interpolator, long duration, LatLng end, List path, RouteCallback listener) {
		owner = drawer;
		this.startTime = startTime;
		this.startPosition = start;
		this.interpolator = interpolator;
		this.duration = duration;
		this.endPosition = end;
		this.path = path;
		this.listener = listener;
		
		lastCallbackTime = startTime;
	}
	
	@Override
	public void run() {
		// Polls without advancing while the marker is missing or still at the start position.
		if (owner.vanMarker == null || Objects.equals(owner.vanMarker.getPosition(), startPosition)) {
			owner.handler.postDelayed(this, 25);
		} else {
			long elapsed = System.currentTimeMillis() - startTime;
			// Elapsed time over duration, passed through the interpolator, gives the fraction.
			float t = interpolator.getInterpolation((float) elapsed / duration);
			// Post a location event at most every 2 seconds
			if (System.currentTimeMillis() - lastCallbackTime > 2000) {
				owner.postEvent(new LocationEvent(false));
				lastCallbackTime = System.currentTimeMillis();
			}
			LatLng position = new LatLng(startPosition.latitude * t + endPosition.latitude * (1 - t), startPosition.longitude * t + endPosition.longitude * (1 - t));
			// The marker moves, and the route callback fires, only if the point lies within 0.1 m
			// of the path.
			if (PolyUtil.isLocationOnPath(position, path, false, 0.1)) {
				owner.vanMarker.setPosition(position);
				listener.onRouteSelected(
						new LocationPoint(position, (float) owner.computeBearing(owner.vanMarker.getPosition(), startPosition)),
						owner.originMarker != null ? owner.originMarker.getPosition() : null,
						owner.destinationMarker != null ? owner.destinationMarker.getPosition() : null);
			}
			if (t < 1) {
				owner.handler.postDelayed(this, 25);
			}
		}
		
	}
}
