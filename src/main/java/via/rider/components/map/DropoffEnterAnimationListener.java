/*
 * Listener for the drop-off suggestions enter animation. A normal end clears the owner's
 * animatingEnter flag, shows the suggestion list, refreshes the arrows and posts a
 * DropoffSuggestionsShownEvent on the app event bus. A cancel only clears the flag. In both cases
 * the optional callback is told the animation is complete.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.DropoffSuggestionsShownEvent;

class DropoffEnterAnimationListener extends AnimatorListenerAdapter {
    final DropoffSuggestionsView owner;
    final DropoffSuggestionsView.AnimationEndCallback callback;
    private boolean cancelled;

    DropoffEnterAnimationListener(DropoffSuggestionsView owner, DropoffSuggestionsView.AnimationEndCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reset at each start, so a listener reused after a cancel still handles the next run's
        // end.
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after onAnimationCancel. This flag stops a cancelled run
        // from showing the list and posting the event, and from invoking the callback a second
        // time.
        if (cancelled) {
            return;
        }
        DropoffSuggestionsView.logger.debug2("1CLICK_STEP2, Enter, End animation");
        owner.animatingEnter = false;
        owner.suggestionsList.setVisibility(View.VISIBLE);
        owner.updateArrowVisibility();
        ViaRiderApplication.getInstance().getEventBus().post(new DropoffSuggestionsShownEvent());

        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.animatingEnter = false;
        DropoffSuggestionsView.logger.debug2("1CLICK_STEP2, Cancel animation");
        cancelled = true;

        if (callback != null) {
            callback.onComplete();
        }
    }
}
