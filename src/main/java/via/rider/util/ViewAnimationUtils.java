/*
 * Installs a LayoutTransition on a view's parent so that later changes in that parent's layout are
 * animated, with an optional callback when an animation ends.
 */
package via.rider.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * Animates layout changes of a view.
 */
public class ViewAnimationUtils {

    /**
     * Animates the next layout changes of the view in its parent; the listener, when given, hears
     * when the change animation ends.
     */
    public static void animateLayoutChange(android.view.View view, AnimatorListenerAdapter listener) {
        if (!(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) view.getParent();
        LayoutTransition transition = new LayoutTransition();
        // CHANGING is off by default in LayoutTransition, so it must be enabled for plain size and
        // position changes to animate.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        if (listener != null) {
            transition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition t, ViewGroup c, android.view.View v, int type) {
                }

                @Override
                public void endTransition(LayoutTransition t, ViewGroup c, android.view.View v, int type) {
                    // The listener removes itself at the first end it hears, so the callback fires
                    // once, and with a null animator, even when several children animate.
                    t.removeTransitionListener(this);
                    listener.onAnimationEnd(null);
                }
            });
        }
        // This replaces any transition the parent already had, and it stays installed for later
        // changes too.
        container.setLayoutTransition(transition);
    }
}
