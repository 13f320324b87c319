/*
 * When the toggle is on, refreshes the passengers bubble and, for a ready pickup and dropoff,
 * refreshes the map state inside the service area or resets it outside; when off, it resets only
 * for a ready point outside the area. The controller stores the toggle state last, in both cases.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.BooleanListener;

class LocationResultCallback implements BooleanListener {
    final MapActivity mapActivity;
    final LatLng location;
    LocationResultCallback(MapActivity activity, LatLng location){
        this.mapActivity = activity;
        this.location = location;
    }

    @Override
    public void onToggle(boolean enabled){
        if(enabled){
            this.mapActivity.passengersBubble.setText(this.mapActivity.mapController.getPassengersText());
            if(this.mapActivity.isPickupDropoffReady()) {
                if (this.mapActivity.isInsideServiceArea(this.location)) {
                    this.mapActivity.refreshMapState2();
                } else {
                    this.mapActivity.resetMapState();
                }
            }
        }else{
            if(this.mapActivity.isPickupDropoffReady() && !this.mapActivity.isInsideServiceArea(this.location)){
                this.mapActivity.resetMapState();
            }
        }

        this.mapActivity.mapController.setToggleState(enabled);
        }
}
