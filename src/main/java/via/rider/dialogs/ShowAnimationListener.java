/*
 * Starts the boarding pass dialog's show animation by making its expandable view visible as soon
 * as the animation begins, so the view is seen while it animates.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimationListener extends AnimatorListenerAdapter {

    final BoardingPassDialog dialog;

    ShowAnimationListener(BoardingPassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // when the animation starts, make the expandable view visible
        dialog.expandableView.setVisibility(View.VISIBLE);
    }
}
