/*
 * Runs when an option's collapse animation finishes: it turns scrolling back on in the options
 * scroller, marks the item as no longer expanded, and has the scroller refresh its custom tip.
 */
package via.rider.components.tipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ItemCollapseEndListener extends AnimatorListenerAdapter {

    final TippingOptionsScroller scroller;
    final TippingOptionItemView item;

    ItemCollapseEndListener(TippingOptionsScroller scroller, TippingOptionItemView item) {
        this.scroller = scroller;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scroller.tippingScroller.setScrollEnabled(true);
        item.setViewExpanded(false);
        scroller.refreshCustomTip();
    }
}
