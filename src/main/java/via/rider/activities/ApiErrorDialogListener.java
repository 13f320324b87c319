/*
 * Click handler for a ride-request API error dialog: it hides the map activity's dropoff button if
 * one is held, clears that field, then posts the error as an ApiErrorEvent on the application
 * event bus.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.ApiErrorEvent;
import via.rider.frontend.error.APIError;

class ApiErrorDialogListener implements DialogInterface.OnClickListener{
    final RideRequestErrorListener outer;
    final APIError error;
   ApiErrorDialogListener(RideRequestErrorListener outer, APIError error){
        this.outer = outer;
        this.error = error;
       }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // The tipping dialog is hidden once; the field is then null, so later errors skip this.
        if (this.outer.rideRequestListener.mapActivity.dropoffButton != null) {
            this.outer.rideRequestListener.mapActivity.dropoffButton.hide();
        }
        this.outer.rideRequestListener.mapActivity.dropoffButton = null;
        // The event is posted on every click, whether or not a button was hidden.
        ViaRiderApplication.getInstance().getEventBus().post(new ApiErrorEvent(this.error));
    }
}
