/*
 * Passes the end of a transition to the suggested-proposal view, together with the callback and
 * view type given at construction. A cancelled transition is reported the same way as a finished
 * one.
 */
package via.rider.components.map;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import via.rider.address.view.NullableCallback;

class ProposalTransitionListener extends TransitionListenerAdapter {
    final SuggestedProposalView proposalView;
    final SuggestedProposalView.ViewType listener;
    final NullableCallback state;

    ProposalTransitionListener(SuggestedProposalView proposalView, NullableCallback state,
                               SuggestedProposalView.ViewType listener) {
        this.proposalView = proposalView;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        // A cancel is reported as an end, so the view's follow-up work still runs when a
        // transition is interrupted.
        proposalView.onTransitionAnimationEnd(transition, state, listener);
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        proposalView.onTransitionAnimationEnd(transition, state, listener);
    }
}
