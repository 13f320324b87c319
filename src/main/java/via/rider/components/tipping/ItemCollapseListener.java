/*
 * When an animation ends, hides the scroller's custom tip layout and then has the scroller
 * collapse the option space of the given item, so the layout is already gone when that collapse
 * runs.
 */
package via.rider.components.tipping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ItemCollapseListener extends AnimatorListenerAdapter {

    final TippingOptionsScroller scroller;
    final TippingOptionItemView item;

    ItemCollapseListener(TippingOptionsScroller scroller, TippingOptionItemView item) {
        this.scroller = scroller;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        scroller.customTipLayout.setVisibility(View.GONE);
        scroller.collapseOptionSpace(item);
    }
}
