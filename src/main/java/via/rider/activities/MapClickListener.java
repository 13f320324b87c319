/*
 * Single-click listener that toggles the map activity's drawer layout, passing true, whenever its
 * view receives a single click.
 */
package via.rider.activities;

import android.view.View;

import via.rider.components.SingleClickListener;

class MapClickListener extends SingleClickListener {
    final MapActivity mapActivity;

    MapClickListener(MapActivity mapActivity1) {
        mapActivity = mapActivity1;
    }

    @Override
    public void onSingleClick(View v)
    {
        this.mapActivity.drawerLayout.toggleDrawer(true);
    }
}
