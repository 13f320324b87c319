package via.rider.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to make a pulse animation with any views array you want.<br>
 * 1. create an instance<br>
 * 2. startPulse method - to start the pulse animation<br>
 * 3. stopPulse method - to stop the animation<br>
 */
public class PulseAnimator {

    private static final ViaLogger logger = ViaLogger.create(PulseAnimator.class);

    private float scale = 0.8f;

    private List<View> views;

    private AnimatorSet animatorSet;

    public PulseAnimator(List<View> views) {
        this.views = views;
    }

    /**
     * Start creating & running the pulse animation. Call this method if you want to make views pulsate.
     */
    public void startPulse() {
        // create animator set once
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();

            for (View view : views) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                // Animates from the current scale 1 to 0.8 and back; REVERSE gives the pulse.
                PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", scale);
                PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", scale);
                ObjectAnimator createdAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyScaleX, propertyScaleY);
                createdAnimator.setRepeatCount(ValueAnimator.INFINITE);
                createdAnimator.setRepeatMode(ValueAnimator.REVERSE);
                animatorList.add(createdAnimator);
            }
            // add animation
            animatorSet.playTogether(animatorList);
            // Sets every child animator to 1000 ms per half cycle.
            animatorSet.setDuration(1000);
        }

        // Skips starting again if already running, so repeated calls are harmless.
        if (animatorSet != null && !animatorSet.isRunning()) {
            logger.debug2("Start pulsing");
            animatorSet.start();
        }
    }

    /**
     * Stops the pulse animation and can handle with an animation end event.
     *
     * @param animatorListener the animation listener
     */
    public void stopPulse(Animator.AnimatorListener animatorListener) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        for (View view : views) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            if (animatorListener != null) {
                // Runs once per view, not once in total, and is passed a null animator.
                animatorListener.onAnimationEnd(null);
            }
        }
    }
}
