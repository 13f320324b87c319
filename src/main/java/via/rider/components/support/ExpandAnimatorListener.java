/*
 * Paired with the fade-in animator in show(): it makes the sheet visible when fading starts. It
 * clears animating at the end, so isOpen() turns true and a container tap can collapse the sheet.
 */
package via.rider.components.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ExpandAnimatorListener extends AnimatorListenerAdapter {

    final HistoryDetailsSupportBottomSheet sheet;

    ExpandAnimatorListener(HistoryDetailsSupportBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        sheet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sheet.animating = false;
    }
}
