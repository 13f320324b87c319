/*
 * Shrinks the sheet's options list from contentHeight to nothing and then hides it, writing the
 * sheet's package-private fields directly; hide() starts it.
 */
package via.rider.components.support;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final HistoryDetailsSupportBottomSheet sheet;

    CollapseAnimation(HistoryDetailsSupportBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the list is hidden instead of sized; earlier frames subtract the
        // elapsed share, e.g. contentHeight 400 at time 0.25 gives 400 - 100 = 300.
        if (interpolatedTime == 1) {
            sheet.optionsList.setVisibility(View.GONE);
        } else {
            sheet.optionsList.getLayoutParams().height = sheet.contentHeight -
                    (int) (sheet.contentHeight * interpolatedTime);
            sheet.optionsList.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
