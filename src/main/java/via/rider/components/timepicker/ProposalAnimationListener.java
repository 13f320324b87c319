/*
 * Listens to an animation: on start it asks the helper to unbind itself from the animation, on
 * each repeat to bind itself again, and on end it posts a proposal event with the scheduler view
 * type to the application's event bus.
 */
package via.rider.components.timepicker;

import android.view.animation.Animation;

import via.rider.ViaRiderApplication;
import via.rider.components.AnimationListenerHelper;
import via.rider.components.ExtendedAnimationListener;
import via.rider.components.map.SuggestedProposalView;
import via.rider.eventbus.event.ProposalEvent;

class ProposalAnimationListener implements ExtendedAnimationListener {
	final ProposalPreschedulingView proposalView;

	ProposalAnimationListener(ProposalPreschedulingView proposalView) {
		this.proposalView = proposalView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		AnimationListenerHelper.unbindListener(this, animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		AnimationListenerHelper.bindListener(this, animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViaRiderApplication.getInstance().getEventBus().post(new ProposalEvent(SuggestedProposalView.ViewType.SCHEDULER));
	}
}
