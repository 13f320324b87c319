/*
 * Once a hide animation ends or is cancelled, makes the owner's auto-renew info row clickable
 * again and sets the check row to INVISIBLE, which keeps its layout space. Cancel does the same,
 * so an interrupted animation does not leave the row unclickable.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.view.View;

class AnimationHideListener implements Animator.AnimatorListener
{
	final ActiveSubscriptionFragment owner;
	
	AnimationHideListener(ActiveSubscriptionFragment parent)
	{
		this.owner = parent;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.autoRenewInfoRow.setClickable(true);
		owner.autoRenewCheckRow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.autoRenewInfoRow.setClickable(true);
		owner.autoRenewCheckRow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
