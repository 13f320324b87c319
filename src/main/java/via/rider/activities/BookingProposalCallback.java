/*
 * Callback run with the rider's account session during booking. It locks the pickup and dropoff
 * views, finishes the login step, and asks for a proposal to the activity's current dropoff point.
 * The proposal request is sent only once that step calls back with the dropoff.
 */
package via.rider.activities;

import via.rider.address.view.NullableCallback;
import via.rider.frontend.account.AccountSession;
import via.rider.model.CallerInfo;
import via.rider.util.LocationUtils;

class BookingProposalCallback implements NullableCallback<AccountSession> {
    final MapActivity activity;

    BookingProposalCallback(MapActivity activity2)
    {
        activity = activity2;
    }

    @Override
    public void onValue(final AccountSession accountSession) {
        MapActivity.logger6.debug2("BOOK_FLOW, disableViewsWhileSettingPickupDropoff 4");
        activity.disableViewsWhileSettingPickupDropoff();
        activity.onLoginComplete("requestProposal");
        MapActivity.logger6.debug2("BOOK_FLOW, onAddress: send proposal request");
        activity.requestProposalToPoint(LocationUtils.toDomainPoint(activity.dropoffLatLng), dropoff->
        {
            // The passenger count falls back to 1 while the map controller is not yet set, so the
            // request never waits on the map.
            activity.sendProposalRequest(accountSession, false, (activity.mapController != null) ? activity.mapController.getPassengersCount2() : 1);
        }, new CallerInfo(BookingProposalCallback.class,"requestProposal"));
    }
}
