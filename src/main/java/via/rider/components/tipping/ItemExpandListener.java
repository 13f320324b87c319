/*
 * When an item's expand animation ends, stops the options scroller from scrolling and then has the
 * scroller show the custom tip for that item; ItemCollapseEndListener turns scrolling back on.
 */
package via.rider.components.tipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ItemExpandListener extends AnimatorListenerAdapter {

    final TippingOptionsScroller scroller;
    final TippingOptionItemView item;

    ItemExpandListener(TippingOptionsScroller scroller, TippingOptionItemView item) {
        this.scroller = scroller;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scroller.tippingScroller.setScrollEnabled(false);
        scroller.showCustomTip(item);
    }
}
