/*
 * Sends a tap on the scheduler's close button to SuggestedProposalView.handleBackButtonClick, so
 * closing and pressing back take one path.
 */
package via.rider.components.map;

import android.view.View;

/**
 * The scheduler's close button leaves the scheduler as the back button does.
 */
class SchedulerCloseClickListener implements View.OnClickListener {
    private final SuggestedProposalView view;

    SchedulerCloseClickListener(SuggestedProposalView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.handleBackButtonClick();
    }
}
