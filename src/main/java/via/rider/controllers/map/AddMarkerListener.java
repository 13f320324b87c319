/*
 * Logs the end of a marker fade-in. PoiMarkerController.addMarkerWithAnimation attaches one of
 * these to each fade-in animator it starts, and changes no marker state.
 */
package via.rider.controllers.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddMarkerListener extends AnimatorListenerAdapter {

    final PoiMarkerController controller;

    AddMarkerListener(PoiMarkerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PoiMarkerController.log.debug2("DISABLED PICKUP BUTTON: addMarkerWithAnimation() end");
    }
}
