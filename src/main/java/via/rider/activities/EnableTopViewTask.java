/*
 * Deferred UI step that re-enables the top views after pickup and dropoff are set, then shows the
 * chosen suggestion's favorite address.
 */
package via.rider.activities;

import via.rider.model.Suggestion;

class EnableTopViewTask implements Runnable {
    final MapActivity activity;

    final Suggestion ride;

    EnableTopViewTask(MapActivity activity, Suggestion ride) {
        this.activity = activity;
        this.ride = ride;
    }

    /**
     * Views are enabled before the address is shown; getFavorite() must be non-null or this throws
     * after the views are already enabled.
     */
    @Override     public void run() {
        MapActivity.logger6.info2("BOOK_FLOW, Enable top view clicks 14");
        activity.enableViewsAfterPickupDropoffSet();
        activity.showAddress(ride.getFavorite().getAddressLine());
    }
}
