/*
 * Bottom sheet callback for the live support menu that tracks a live_support_menu_closed action
 * whenever the sheet reports state 4 or 5.
 */
package via.rider.activities;

import android.view.View;

import androidx.annotation.NonNull;

import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;

class LiveSupportSheetCallback implements BottomSheetCallback {
    final MapActivity activity;
    LiveSupportSheetCallback(MapActivity activity){
        this.activity=activity;
    }
    @Override
    public void onStateChanged(@NonNull View view, int stateNegative) {
        // Any other state is ignored; sliding and the close state fall back to
        // BottomSheetDefaults.
        if (stateNegative == 4 || stateNegative == 5) {
            activity.trackUserAction("live_support_menu_closed", new UserCloseAnalyticsMap(this));
        }
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
        BottomSheetDefaults.defaultOnSlide(this,view,v);
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }
}
