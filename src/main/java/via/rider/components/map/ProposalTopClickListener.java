/*
 * Handles taps on the top area of an AcceptedProposalTopView, reading the owner's state and count
 * fields directly. In DEFAULT state a tap may open the passenger picker; in PASSENGERS state a tap
 * posts events on the application event bus that compare the chosen count with the default one.
 */
package via.rider.components.map;

import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.CountEvent;
import via.rider.eventbus.event.EndEvent;
import via.rider.eventbus.event.RouteEvent;
import via.rider.eventbus.event.StartEvent;
import via.rider.frontend.entity.ride.RideSupplier;

class ProposalTopClickListener extends SingleClickListener {
    final AcceptedProposalTopView owner;

    ProposalTopClickListener(final AcceptedProposalTopView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        switch (owner.viewState) {
            case DEFAULT:
                // The picker opens only when changes are enabled and the service is not
                // SHARED_TAXI.
                if (owner.serviceType != RideSupplier.SHARED_TAXI && owner.passengerChangeEnabled) {
                    owner.transitionToState(AcceptedProposalTopView.ViewState.PASSENGERS);
                    ViaRiderApplication.getInstance().getEventBus().post(new CountEvent(owner.defaultPassengerCount));
                }
                break;
            case PASSENGERS:
                // RouteEvent is posted on every tap in this state, before the comparison. Equal
                // counts return to DEFAULT; otherwise the state stays as it is and only StartEvent
                // or EndEvent follows, for example default 2 and chosen 3 posts StartEvent(2, 3).
                ViaRiderApplication.getInstance().getEventBus().post(new RouteEvent(owner.defaultPassengerCount, owner.passengerCount));
                if (owner.defaultPassengerCount == owner.passengerCount) {
                    owner.transitionToState(AcceptedProposalTopView.ViewState.DEFAULT);
                } else if (owner.defaultPassengerCount < owner.passengerCount) {
                    ViaRiderApplication.getInstance().getEventBus().post(new StartEvent(owner.defaultPassengerCount, owner.passengerCount));
                } else {
                    ViaRiderApplication.getInstance().getEventBus().post(new EndEvent(owner.defaultPassengerCount, owner.passengerCount));
                }
                break;
            // Taps in any other state are ignored.
            default:
                break;
        }
    }
}
