/*
 * Receives snap-to-roads results for a van location and draws the van marker only while the
 * current ride status is ACCEPTED or BOARDED. On success it uses the snapped point. On error it
 * logs an analytics error, then shows the van at the raw location and centres the camera on it.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.LatLng;

import via.rider.config2.HeartBeatManager;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.util.AnalyticsLogger;
import via.rider.util.SnapToRoadHelper;

class SnapToRoadsCallback implements SnapToRoadHelper.SnapToRoadListener{
	final boolean animate;
	final LatLng location;
	final RideStateResponse ride;
	final ProposalMapDrawer owner;
	
	SnapToRoadsCallback(ProposalMapDrawer drawer, RideStateResponse ride, boolean animate, LatLng location) {
		owner = drawer;
		this.ride=ride;
		this.animate=animate;
		this.location=location;
	}
	
	@Override
	public void onSnapped(LatLng m) {
		ProposalMapDrawer.logger.debug2("SNAP_LOC: Routing succeed");
		if (RideStatus.ACCEPTED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())
			|| RideStatus.BOARDED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())) {
			// The bearing comes from the ride's reported van location, not from the snapped point.
			owner.showVanMarker(m, ride.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getBearing(), animate, ride.getRideSupplier());
		}
	}
	
	@SuppressWarnings("Convert2Lambda")
	@Override
	public void onError(Exception e) {
		ProposalMapDrawer.logger.debug2("SNAP_LOC: Routing error");
		if (RideStatus.ACCEPTED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())
			|| RideStatus.BOARDED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())) {
			AnalyticsLogger.logError("GoogleSnapToRoadsApiFailure", ProposalMapDrawer.class.getName(), "2",  e.getMessage());
			owner.showVanMarker(location, ride.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation()
					.getBearing(), animate, ride.getRideSupplier());
			owner.showVanLocation(location, null);
		}
	}
}
