package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import via.rider.util.FadeUtils;

/**
 * Runs once the scan view has slid into place. It starts scanning and fades out the sheet state
 * button.
 */
class ScanPopupAnimatorListener extends AnimatorListenerAdapter {

    final ScanPopupTransitionListener transitionListener;

    ScanPopupAnimatorListener(ScanPopupTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        super.onAnimationEnd(animation);

        transitionListener.acceptedProposalView.qrScanView.setCameraEnabled(true);

        FadeUtils.fadeOut(transitionListener.acceptedProposalView.bottomSheetStateButton);
    }
}
