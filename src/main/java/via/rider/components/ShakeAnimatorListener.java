/*
 * When the animation it listens to ends, starts a shake of the driver view's phone icon, then
 * attaches a TranslateEndListener to the shake.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

class ShakeAnimatorListener extends AnimatorListenerAdapter {
    final CallDriverView driverView;

    ShakeAnimatorListener(CallDriverView driverView) {
        this.driverView = driverView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("translationX", -4.0F);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(driverView.phoneIcon, propertyX);
        objectAnimator.setDuration(100);
        // Nine runs of 100 ms in all (the first plus 8 repeats), alternating toward -4 px and
        // back, so the icon ends at -4.
        objectAnimator.setRepeatCount(8);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
        objectAnimator.addListener(new TranslateEndListener(this));
    }
}
