/*
 * Map camera callback for ProposalMapController that only logs whether the animation finished or
 * was cancelled, under the CHECK_NEW_PROPOSAL tag.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

class CheckProposalCallback implements GoogleMap.CancelableCallback {

    final ProposalMapController owner;

    CheckProposalCallback(ProposalMapController owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        ProposalMapController.logger.debug2("CHECK_NEW_PROPOSAL, onFinish");
    }

    /**
     * Google Maps calls this instead of onFinish when the camera animation is interrupted.
     */
    @Override
    public void onCancel() {
        ProposalMapController.logger.debug2("CHECK_NEW_PROPOSAL, onCancel");
    }
}
