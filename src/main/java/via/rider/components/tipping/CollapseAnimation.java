/*
 * Animates a view shrinking from a given pixel height to zero, asking TippingView to set the
 * height on each frame, and hides the view with GONE on the last frame.
 */
package via.rider.components.tipping;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final TippingView tippingView;

    final View targetView;

    final int targetHeight;

    CollapseAnimation(TippingView tippingView, View targetView, int targetHeight) {
        this.tippingView = tippingView;
        this.targetView = targetView;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At time 1 the view is hidden instead of being set to height 0. For example, height 200
        // at time 0.25 gives 200 - 50 = 150.
        if (interpolatedTime == 1)
            targetView.setVisibility(View.GONE);
        else
            tippingView.setViewHeight(targetView, targetHeight - (int) (targetHeight * interpolatedTime));
    }

    /**
     * Returns true because every frame changes the target's layout height.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
