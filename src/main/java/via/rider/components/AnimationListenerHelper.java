/*
 * Static helpers that take an ExtendedAnimationListener and an Animation to bind or unbind. Both
 * bodies are empty, so each call returns without touching either argument.
 */
package via.rider.components;

import android.view.animation.Animation;

@SuppressWarnings("EmptyMethod")
public final class AnimationListenerHelper
{
    public static void bindListener(
            @SuppressWarnings("UnusedParameters")
            ExtendedAnimationListener listener,
            @SuppressWarnings("UnusedParameters") Animation animation)
    {
    }

    public static void unbindListener(
            @SuppressWarnings("UnusedParameters")
            ExtendedAnimationListener listener,
            @SuppressWarnings("UnusedParameters") Animation animation)
    {
    }

}
