/*
 * Bottom sheet callback for choosing passengers: when the sheet reaches a hidden state, the count
 * picked in the passenger view is applied with the plus-one type from the response.
 */
package via.rider.activities;

import android.view.View;

import androidx.annotation.NonNull;

import via.rider.components.passenger.PassengerView;
import via.rider.frontend.responses.PassengerCountResponse;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;

class PlusOneChangeListener implements BottomSheetCallback {
    final MapActivity activity;
    final PassengerView passengerView;
    final PassengerCountResponse plusOne;

    PlusOneChangeListener(MapActivity activity, PassengerView passengerView, PassengerCountResponse plusOne){
        this.activity=activity;
        this.passengerView=passengerView;
        this.plusOne=plusOne;
    }

    @Override
    public void onStateChanged(@NonNull View view, int state) {
        // isHiddenState decides which states count; any other state leaves the count unapplied.
        if (activity.bottomSheetView.isHiddenState(state)){
            activity.applyPassengersCount(passengerView.getPassengers(), plusOne.getPlusOneType());
        }
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
        // Slide handling and the close state fall back to BottomSheetDefaults.
        BottomSheetDefaults.defaultOnSlide(this,view,v);
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }
}
