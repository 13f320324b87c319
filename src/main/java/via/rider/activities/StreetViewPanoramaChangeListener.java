/*
 * Handles the panorama's first position report. When a panorama with links is found, it turns to
 * the stored camera; otherwise it only logs. Either way the progress view is hidden and the
 * listener removes itself, so later moves in the panorama never reset the camera.
 */
package via.rider.activities;

import android.view.View;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * Applies the camera facing the pickup once the panorama has a position, and hides the progress;
 * it runs once.
 */
class StreetViewPanoramaChangeListener implements StreetViewPanorama.OnStreetViewPanoramaChangeListener {
    final StreetViewActivity activity;
    final StreetViewPanorama panorama;
    final StreetViewPanoramaCamera camera;

    StreetViewPanoramaChangeListener(StreetViewActivity activity, StreetViewPanorama panorama, StreetViewPanoramaCamera camera) {
        this.activity = activity;
        this.panorama = panorama;
        this.camera = camera;
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
        if (location == null || location.links == null) {
            StreetViewActivity.log.debug2("GSV_DEBUG, no panorama at the pickup");
        } else {
            // A duration of 0 makes the camera jump straight to the pickup view instead of
            // animating.
            panorama.animateTo(camera, 0);
        }
        activity.progressLayout.setVisibility(View.GONE);
        // Unregistering here makes this a one-shot listener.
        panorama.setOnStreetViewPanoramaChangeListener(null);
    }
}
