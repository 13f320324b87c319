/*
 * Ends the boarding pass dialog's hide animation. When it finishes, the expandable view becomes
 * invisible, the dialog is dismissed, and the dialog's animator is cancelled if it is still
 * running.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {

    final BoardingPassDialog dialog;

    HideAnimationListener(BoardingPassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // when the animation ends, hide the expandable view and dismiss the dialog
        dialog.expandableView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
        if (dialog.animator != null && dialog.animator.isRunning()) {
            dialog.animator.cancel();
        }
    }
}
