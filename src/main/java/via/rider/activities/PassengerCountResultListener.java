/*
 * Dialog listener for the result of a passenger count change; both buttons set the accepted
 * proposal's top view the same way.
 */
package via.rider.activities;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.eventbus.event.EndEvent;
import via.rider.frontend.responses.PossibleCountResponse;

class PassengerCountResultListener implements BlurredAnnouncementDialog.ButtonListener {
    final MapActivity activity;
    final PossibleCountResponse possibleCountResponse;
    final EndEvent endEvent;
    PassengerCountResultListener(MapActivity activity2, PossibleCountResponse possibleCountResponse2, EndEvent endEvent2) {
        activity = activity2;
        possibleCountResponse = possibleCountResponse2;
        endEvent = endEvent2;
    }

    @Override
    public void onPrimaryAction() {
        // On success the top view takes the response's new count, otherwise the end event's
        // current count; e.g. a failed change from 2 to 4 leaves 2.
        if (possibleCountResponse.isSuccess()) {
            activity.getAcceptedProposalController().setTopViewState(possibleCountResponse.getNewCount());
        } else {
            activity.getAcceptedProposalController().setTopViewState(endEvent.getCurrentCount());
        }
    }

    @Override
    public void onSecondaryAction() {
        // The same choice as the primary action.
        if (possibleCountResponse.isSuccess()) {
            activity.getAcceptedProposalController().setTopViewState(possibleCountResponse.getNewCount());
        } else {
            activity.getAcceptedProposalController().setTopViewState(endEvent.getCurrentCount());
        }
    }
}
