/*
 * Handles taps on the in-ride center button by toggling between two views: fitting the van and
 * dropoff together, or centering on the van alone. The button type records which view the next tap
 * will show. Each tap also disables the button for one second and logs a location analytics event.
 * It works only inside a MapActivity, and it hides the button whenever no van marker exists.
 */
package via.rider.controllers.map;

import android.view.View;

import via.rider.activities.MapActivity;
import via.rider.components.SingleClickListener;
import via.rider.model.CarLocationSource;
import via.rider.util.UiUtils;

/**
 * Center button can be tapped several times in a row showing correct animation.
 * After each tap the button stays unclickable for one second.
 */
class CenterButtonClickListener extends SingleClickListener {
    final MapController mapController;

    CenterButtonClickListener(MapController mapController) {
        this.mapController = mapController;
    }

    @Override public void onSingleClick(View view) {
        // Disabled before any other work; ClickableResetTask re-enables it after 1000 ms, which
        // throttles repeated taps.
        view.setClickable(false);
        UiUtils.postDelayed(new ClickableResetTask(this, view), 1000L);

        if (mapController.activity != null && mapController.activity instanceof MapActivity) {
            // Clearing this flag marks the camera as controller-positioned again after any manual
            // panning.
            mapController.inRideMapMoved = false;

            if (mapController.getVanMarker() != null) {
                mapController.inRideLocationButton.setVisibility(View.VISIBLE);
                // Trace of the toggle: type CAR_DROPOFF fits van and dropoff and becomes
                // CURRENT_CAR_LOCATION; the next tap takes the else branch, centers on the van,
                // and sets CAR_DROPOFF again.
                if (mapController.inRideLocationButton.getButtonType().equals(CarLocationSource.CAR_DROPOFF)) {
                    // Without a dropoff marker nothing moves and the type stays CAR_DROPOFF, so
                    // the next tap tries the fit again.
                    if (mapController.getDropoffMarker() != null) {
                        BaseMapController.LOG.debug2("IN_RIDE, center on car-dropoff");
                        mapController.inRideLocationButton.setButtonType(CarLocationSource.CURRENT_CAR_LOCATION);
                        mapController.mapDelegate.fitBounds(mapController.getVanMarker().getPosition(), mapController.getDropoffMarker().getPosition(), true);
                        mapController.trackLocationEvent("routelocation", "in-ride");
                    }
                } else {
                    BaseMapController.LOG.debug2("IN_RIDE, center on car");
                    mapController.inRideLocationButton.setButtonType(CarLocationSource.CAR_DROPOFF);
                    mapController.mapDelegate.showVanLocation(mapController.getVanMarker().getPosition(), null);
                    mapController.trackLocationEvent("mylocation", "in-ride");
                }
            } else mapController.inRideLocationButton.setVisibility(View.GONE);
        }
    }
}
