/*
 * Listener for the drop-off suggestions exit animation. A completed run hides the owner
 * immediately, posts a ResetEvent on the app event bus and clears animatingEnter. A cancelled run
 * only clears the flag.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.ResetEvent;

class DropoffExitAnimationListener extends AnimatorListenerAdapter {
    final DropoffSuggestionsView owner;
    private boolean cancelled;

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Catches the end callback Animator sends after a cancel, so a cancelled exit neither
        // hides the view nor posts the reset.
        if (cancelled) {
            return;
        }
        DropoffSuggestionsView.logger.debug2("1CLICK_STEP2, Exit, End animation");
        owner.hideImmediately();
        ViaRiderApplication.getInstance().getEventBus()
                .post(new ResetEvent());
        owner.animatingEnter = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.animatingEnter = false;
        cancelled = true;
    }

    DropoffExitAnimationListener(DropoffSuggestionsView owner) {
        this.owner = owner;
    }
}
