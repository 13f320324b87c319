/*
 * Animation listener for the scheduler's page flipper that only acts when an animation ends. At
 * that point the view sends a content-changed accessibility event, so screen readers pick up the
 * page that is now shown.
 */
package via.rider.components.timepicker;

import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;

/**
 * When a scheduler page has flipped in, accessibility services are told the content changed.
 */
class FlipperInAnimationListener implements Animation.AnimationListener {
    private final ProposalPreschedulingView view;

    FlipperInAnimationListener(ProposalPreschedulingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Sent at the end rather than the start, so the announced content is the page already
        // fully flipped in.
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
