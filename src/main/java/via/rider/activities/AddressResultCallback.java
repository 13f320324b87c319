/*
 * Receives the resolved address for a prescheduled ride check and sends the proposal request. When
 * ride settings ask for a travel reason, it asks for one first. The built request is kept on the
 * activity.
 */
package via.rider.activities;

import com.mparticle.MParticle;

import via.rider.frontend.account.AccountSession;
import via.rider.address.view.ModelListener;
import via.rider.model.AddressInfo;
import via.rider.util.AnalyticsLogger;

class AddressResultCallback implements ModelListener {
    final MapActivity activity;
    final AccountSession accountSession;
    AddressResultCallback(MapActivity activity2, AccountSession accountSession2) {
        activity = activity2;
        accountSession = accountSession2;
    }

    @Override
    public void onModel(AddressInfo address) {
        MapActivity.logger6.debug2("requestPrescheduledRideValidation, onAddress: send proposal request");
        // If booking is already in progress, the address is dropped and nothing is sent.
        if (activity.bookingInProgress) {
            MapActivity.logger6.debug2("address was returned after proposal was canceled, ignoring it");
            return;
        }
        activity.onLoginComplete("requestPrescheduledRideValidation");
        if (activity.rideSettings.isShowTravelReasonPopup()) {
            AnalyticsLogger.logTypedEvent("travel_reason_impression", MParticle.EventType.Other);
            // The dialog's callback holds this callback, for its activity and session, plus the
            // address, and builds and sends the request later.
            MapActivity.showTravelReasonDialogAccess(activity, new TravelReasonCallback(this, address));
        } else {
            // No travel reason was asked for, so null is passed for it.
            activity.prescheduledValidationRequest = MapActivity.buildProposalRequestAccess(activity, accountSession, address, null);
            activity.prescheduledValidationRequest.send();
        }
    }
}
