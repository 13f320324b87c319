/*
 * Routes the two choices of the edit-rides dialog to the journeys screen for one ride of a
 * recurring series. Both actions log the series and ride, then call the activity's cancelRide with
 * them; the final flag differs, and only the positive path records the confirmation first.
 */
package via.rider.activities;

import via.rider.dialogs.EditRidesDialog;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;
import via.rider.frontend.prescheduled.PrescheduledRide;

class CancelRideCallback implements EditRidesDialog.ActionListener {

    final MyNextJourneysActivity activity;
    final RecurringSeriesInfo series;
    final PrescheduledRide ride;

    CancelRideCallback(MyNextJourneysActivity activity, RecurringSeriesInfo series,
                       PrescheduledRide ride) {
        this.activity = activity;
        this.series = series;
        this.ride = ride;
    }

    @Override
    public void onNegativeAction() {
        MyNextJourneysActivity.log.debug2("onRideCancelClick: cancel single event: series = " + series + " ride = "
                + ride);
        // Passes false, which the log text pairs with cancelling only this single occurrence.
        activity.cancelRide(series, ride, false);
    }

    @Override
    public void onPositiveAction() {
        MyNextJourneysActivity.log.debug2("onRideCancelClick: cancel all events: series = " + series + " ride = "
                + ride);
        // Tracking runs before the cancel call and only on this all-events path.
        activity.trackCancelConfirmed();
        activity.cancelRide(series, ride, true);
    }

}
