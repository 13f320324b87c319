/*
 * Dialog click handler that wipes the ride counter, credentials, ride details and ride stores,
 * whichever button was pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.repository.BaseRepository;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideRepository;

class ClearDataClickListener implements DialogInterface.OnClickListener {
    final AbstractHomeActivity activity;
    ClearDataClickListener(AbstractHomeActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These two repositories are created fresh over the base context, while credentials and
        // ride details use the activity's own instances.
        BaseRepository counterRepository = new RideCounterRepository(activity.getBaseContext());
        BaseRepository rideRepository = new RideRepository(activity.getBaseContext());

        counterRepository.drop();
        activity.credentialsRepository.drop();
        activity.rideDetailsRepository.drop();
        rideRepository.drop();
    }
}
