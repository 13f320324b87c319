/*
 * Handles the result of a POI selection dialog for one map point, acting on whichever endpoint
 * MapActivity.selectionMode is editing. Closing restores the repository address and resets the
 * pickup or dropoff; acting sets that endpoint from the POI at the location. Both set the matching
 * flag, isManualPickupSelected or destinationUsesCurrentLocation, from whether the repository
 * deems the location valid.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.dialogs.PoiSelectionDialog;
import via.rider.model.AddressInfo;
import via.rider.repository.entities.PoiEntity;

class PoiMarkerListener implements PoiSelectionDialog.PoiListener {
    final String description;
    final LatLng location;
    final MapActivity mapActivity;

    PoiMarkerListener(MapActivity mapActivity, LatLng latLng, String str) {
        this.mapActivity = mapActivity;
        this.location = latLng;
        this.description = str;
    }

    @Override
    public void onClose() {
        // Runs before the switch, so the address text is restored in every mode, including modes
        // that change nothing else.
        this.mapActivity.setAddressText(this.mapActivity.getPoiRepository().getAddress());
        switch (this.mapActivity.selectionMode) {
            case PICKUP:
                MapActivity.logger.debug2("onMarkerSelected() onNothingSelected() mLocationSelectionState is PICKUP");
                this.mapActivity.resetPickup(false, false);
                this.mapActivity.isManualPickupSelected = this.mapActivity.getPoiRepository().isLocationValid(this.location);
                return;
            case DROPOFF:
                MapActivity.logger.debug2("onMarkerSelected() onNothingSelected() mLocationSelectionState is DROPOFF");
                this.mapActivity.resetDropOff(false);
                this.mapActivity.destinationUsesCurrentLocation = this.mapActivity.getPoiRepository().isLocationValid(this.location);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAction() {
        // Null when the repository has no POI at this point; then pickup or destination is left
        // unset and the constructor's description is used below.
        PoiEntity poiEntity = this.mapActivity.getPoiRepository().getPoiAt(this.location);
        switch (this.mapActivity.selectionMode) {
            case PICKUP:
                MapActivity.logger.debug2("onMarkerSelected() poi: locationSelectionState is PICKUP");
                this.mapActivity.analyticsTracker.trackPickupSelection("poi");
                this.mapActivity.isManualPickupSelected = this.mapActivity.getPoiRepository().isLocationValid(this.location);
                if (poiEntity != null) {
                    // The POI description fills all three AddressInfo fields.
                    this.mapActivity.setPickup(new AddressInfo(poiEntity.getDescription(), poiEntity.getDescription(), poiEntity.getDescription()));
                    break;
                }
                break;
            case DROPOFF:
                MapActivity.logger.debug2("onMarkerSelected() poi: locationSelectionState is DROPOFF");
                this.mapActivity.analyticsTracker.trackDropoffSelection("poi");
                this.mapActivity.destinationUsesCurrentLocation = this.mapActivity.getPoiRepository().isLocationValid(this.location);
                if (poiEntity != null) {
                    this.mapActivity.setDestination(new AddressInfo(poiEntity.getDescription(), poiEntity.getDescription(), poiEntity.getDescription()));
                    break;
                }
                break;
            default:
                break;
        }
        // Runs in every mode, after any endpoint update.
        this.mapActivity.setPickupDropoff(this.location, poiEntity != null ? poiEntity.getDescription() : this.description);
    }
}
