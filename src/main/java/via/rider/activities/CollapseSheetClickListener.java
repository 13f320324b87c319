/*
 * Handles a click on the map screen by collapsing its bottom sheet. It then asks the activity to
 * request the share configuration, in that order.
 */
package via.rider.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import via.rider.components.SingleClickListener;

class CollapseSheetClickListener extends SingleClickListener {

    private final MapActivity activity;

    CollapseSheetClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.bottomSheetView.setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity.requestShareConfiguration();
    }
}
