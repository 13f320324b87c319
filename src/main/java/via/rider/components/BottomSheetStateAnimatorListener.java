/*
 * Applies a stored state to a GenericBottomSheetView when an animation finishes, so the state
 * change follows the animation instead of preceding it.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BottomSheetStateAnimatorListener extends AnimatorListenerAdapter
{
    final GenericBottomSheetView sheet;
    final int state;

    BottomSheetStateAnimatorListener(GenericBottomSheetView sheet, int state)
    {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        sheet.setState(state);
    }
}
