/*
 * Grows the options list from nothing up to the contentHeight measured in setOptions, frame by
 * frame; show() starts it.
 */
package via.rider.components.support;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final HistoryDetailsSupportBottomSheet sheet;

    ExpandAnimation(HistoryDetailsSupportBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame switches to WRAP_CONTENT so the list follows its children afterwards;
        // earlier frames scale, e.g. 400 × 0.5 = 200.
        sheet.optionsList.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (sheet.contentHeight * interpolatedTime);
        sheet.optionsList.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
