/*
 * Ends the fade-out started by hide() by setting the whole sheet GONE and clearing animating, once
 * the alpha animator finishes.
 */
package via.rider.components.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseAnimatorListener extends AnimatorListenerAdapter {

    final HistoryDetailsSupportBottomSheet sheet;

    CollapseAnimatorListener(HistoryDetailsSupportBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sheet.setVisibility(View.GONE);
        sheet.animating = false;
    }
}
