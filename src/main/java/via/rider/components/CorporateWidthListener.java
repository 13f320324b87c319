/*
 * Holds the toolbar and a flag fixed at construction, and acts only when the animation ends.
 * Android's animators also call onAnimationEnd after a cancel, so the visibility is set either
 * way.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the profile-name width animation: in corporate mode the payment method, faded by the
 * animation, is hidden; otherwise it stays shown.
 */
class CorporateWidthListener extends AnimatorListenerAdapter {
    private final ToolbarProfilePaymentView toolbar;
    private final boolean corporate;

    CorporateWidthListener(ToolbarProfilePaymentView toolbar, boolean corporate) {
        this.toolbar = toolbar;
        this.corporate = corporate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toolbar.setPaymentMethodVisibility(corporate ? View.GONE : View.VISIBLE);
    }
}
