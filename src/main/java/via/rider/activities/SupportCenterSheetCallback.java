/*
 * Bottom sheet callback for the support center on the map screen. When the sheet collapses or
 * hides, it cancels the pending support actions request. Slide handling and the close state come
 * from BottomSheetDefaults.
 */
package via.rider.activities;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import via.rider.frontend.requests.TripSupportActionsList;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;

class SupportCenterSheetCallback implements BottomSheetCallback {

    private final MapActivity activity;
    private final TripSupportActionsList supportActionDialog;

    SupportCenterSheetCallback(MapActivity activity, TripSupportActionsList supportActionDialog) {
        this.activity = activity;
        this.supportActionDialog = supportActionDialog;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Other states, such as expanded or dragging, leave the request running. The request may
        // be null, so it is checked before cancelling.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            if (supportActionDialog != null) {
                MapActivity.logger.debug2("SupportCenter: cancel support actions request");
                supportActionDialog.cancel();
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        BottomSheetDefaults.defaultOnSlide(this, bottomSheet, slideOffset);
    }

    @Override
    public int getStateToPerformCloseAction() {
        // The defaults decide which sheet state counts as the close action.
        return BottomSheetDefaults.defaultCloseState(this);
    }
}
