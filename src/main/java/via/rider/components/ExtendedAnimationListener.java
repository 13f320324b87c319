/*
 * Adds no methods to Animation.AnimationListener; AnimationListenerHelper's methods take this
 * type.
 */
package via.rider.components;

import android.view.animation.Animation;

public interface ExtendedAnimationListener extends Animation.AnimationListener
{
}
