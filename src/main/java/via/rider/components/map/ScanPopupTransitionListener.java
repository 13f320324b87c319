/*
 * Continues the scan popup once a transition ends. It expands the AcceptedProposalView bottom
 * sheet, shows the QR scan view with its camera off, and slides that view into place while fading
 * it in. ScanPopupAnimatorListener turns the camera on when the slide finishes.
 */
package via.rider.components.map;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ScanPopupTransitionListener extends TransitionListenerAdapter {

    final AcceptedProposalView acceptedProposalView;

    ScanPopupTransitionListener(AcceptedProposalView acceptedProposalView) {
        this.acceptedProposalView = acceptedProposalView;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {

        super.onTransitionEnd(transition);

        acceptedProposalView.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);

        // The camera stays off during the 300 ms slide.
        acceptedProposalView.qrScanView.setCameraEnabled(false);

        acceptedProposalView.qrScanView.setVisibility(View.VISIBLE);

        // Moves the view to zero translation and full opacity.
        acceptedProposalView.qrScanView.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(300)
                .setListener(new ScanPopupAnimatorListener(this));
    }
}
