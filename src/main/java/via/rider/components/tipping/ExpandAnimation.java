/*
 * Grows a view from zero toward a given pixel height, setting each frame's height through
 * TippingView. On the last frame the height becomes WRAP_CONTENT, so the view fits its content
 * rather than the fixed target.
 */
package via.rider.components.tipping;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final TippingView tippingView;

    final View targetView;

    final int targetHeight;

    ExpandAnimation(TippingView tippingView, View targetView, int targetHeight) {
        this.tippingView = tippingView;
        this.targetView = targetView;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For height 200 at time 0.5 the frame height is (int) 100.0 = 100. The cast truncates any
        // fraction.
        int newHeight = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        tippingView.setViewHeight(targetView, newHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
