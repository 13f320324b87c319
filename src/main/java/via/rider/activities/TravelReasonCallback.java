/*
 * Finishes a prescheduled ride check once the rider picks a travel reason: the choice is logged,
 * saved and sent in the proposal request. Closing instead re-enables the pickup and drop-off views
 * without sending anything.
 */
package via.rider.activities;

import com.mparticle.MParticle;

import java.util.Collections;

import via.rider.dialogs.TripTypeDialog;
import via.rider.frontend.entity.ride.TravelReasonDetails;
import via.rider.model.AddressInfo;
import via.rider.util.AnalyticsLogger;

class TravelReasonCallback implements TripTypeDialog.TripTypeListener {
    final AddressResultCallback callback;
    final AddressInfo addressInfo;
    TravelReasonCallback(AddressResultCallback callback2, AddressInfo addressInfo2) {
        callback = callback2;
        addressInfo = addressInfo2;
    }

    @Override
    public void onTripTypeSelected(TravelReasonDetails travelReasonDetails) {
        // The event's one parameter, keyed "travel_reason_click", holds the selected type.
        AnalyticsLogger.logEvent("travel_reason_click", MParticle.EventType.Transaction, Collections.singletonMap("travel_reason_click", travelReasonDetails.getTravelReasonType()));
        callback.activity.travelReasonRepository.save(travelReasonDetails.getTravelReasonType());
        // Built the same way as the no-reason path in AddressResultCallback, but with these travel
        // reason details, and stored on the activity before it is sent.
        callback.activity.prescheduledValidationRequest = MapActivity.buildProposalRequestAccess(callback.activity, callback.accountSession, addressInfo, travelReasonDetails);
        callback.activity.prescheduledValidationRequest.send();
    }

    @Override
    public void onClose() {
        // No request is sent here, so the check ends once the loader and the views are restored.
        callback.activity.updateLoaderForRideState();
        MapActivity.logger6.debug2("requestPrescheduledRideValidation, user closed travel reason, returning to drop-off");
        callback.activity.enableViewsAfterPickupDropoffSet();
    }
}
