/*
 * Two-point path from the van marker's position at construction to a target, so vanMarker must be
 * non-null.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

class MarkerTargetPath extends ArrayList<LatLng> {
	final LatLng target;
	final ProposalMapDrawer owner;

	MarkerTargetPath(ProposalMapDrawer drawer, LatLng target) {
		owner = drawer;
		this.target = target;
		add(owner.vanMarker.getPosition());
		add(target);
	}
}
