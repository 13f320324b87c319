/*
 * Collects views, starting with the activity's map controls view.
 */
package via.rider.activities;

import android.view.View;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class MapViewList extends ArrayList<View> {
	final MapActivity activity;


	MapViewList(MapActivity activity) {
		this.activity = activity;
		add(activity.mapControlsView);
	}
}
