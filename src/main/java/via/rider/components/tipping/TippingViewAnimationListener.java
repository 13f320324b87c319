/*
 * Listens to TippingView's expand and collapse animations. When one ends, it makes the toggle
 * clickable again, undoing the lock set before the animation started, and reports through
 * onLoadingChanged whether the options container is now visible. Start and repeat events are
 * handed to AnimationListenerHelper.
 */
package via.rider.components.tipping;

import android.view.View;
import android.view.animation.Animation;

import via.rider.components.AnimationListenerHelper;
import via.rider.components.ExtendedAnimationListener;

class TippingViewAnimationListener implements ExtendedAnimationListener {

    final TippingView view;

    TippingViewAnimationListener(TippingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setTippingLayoutInteractive(true);
        view.onLoadingChanged(view.optionsContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        AnimationListenerHelper.bindListener(this, animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AnimationListenerHelper.unbindListener(this, animation);
    }
}
