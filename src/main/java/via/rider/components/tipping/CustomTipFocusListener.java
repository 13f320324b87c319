/*
 * Drives the custom tip reveal animation: when it starts it makes the scroller's custom tip layout
 * visible, and when it ends it focuses the tip field, opens the keyboard after SHORT_DURATION and
 * tells the scroller's custom tip animation listener, if set, that it closed.
 */
package via.rider.components.tipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import via.rider.util.KeyboardUtils;
import via.rider.util.UiUtils;

class CustomTipFocusListener extends AnimatorListenerAdapter {

    final TippingOptionsScroller scroller;

    CustomTipFocusListener(TippingOptionsScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scroller.customTipEditText.requestFocus();
        // Moves the cursor past the last character, so typing appends to any amount already in the
        // field.
        scroller.customTipEditText.setSelection(scroller.customTipEditText.length());

        UiUtils.postDelayed2(() -> KeyboardUtils.showKeyboard(scroller.customTipEditText, scroller.getContext()), TippingOptionsScroller.SHORT_DURATION);

        if (scroller.customTipAnimationListener != null) {
            scroller.customTipAnimationListener.onClose();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        scroller.customTipLayout.setVisibility(View.VISIBLE);
    }
}
