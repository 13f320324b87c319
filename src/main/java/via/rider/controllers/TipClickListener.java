/*
 * Tip button handler that blocks further clicks on the tapped view for one second and posts an
 * IdEvent carrying the presenter's ride ID.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.IdEvent;
import via.rider.util.UiUtils;

class TipClickListener extends SingleClickListener {
    final InRidePresenter presenter;

    TipClickListener(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        v.setClickable(false);
        UiUtils.postDelayed(new ViewClickableResetTask(this, v), 1000L);
        presenter.postEvent(new IdEvent(presenter.rideId));
    }
}
