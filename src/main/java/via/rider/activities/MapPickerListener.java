/*
 * Handles the manual location selection dialog on the map: a chosen location becomes the pickup or
 * drop-off. Closing the dialog re-enables the pickup and drop-off views and restores state for the
 * endpoint type given at construction.
 */
package via.rider.activities;

import via.rider.dialogs.ManualSelectionDialog;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.LocationItem;

class MapPickerListener implements ManualSelectionDialog.SelectionListener {

    final MapActivity activity;

    final LocationInfo locationInfo;

    final EndpointType endpointType;

    MapPickerListener(MapActivity activity2, LocationInfo locationInfo2, EndpointType endpointType2) {
        activity = activity2;
        locationInfo = locationInfo2;
        endpointType = endpointType2;
    }

    @Override
    public void onLocationSelected(LocationItem location, EndpointType endpointType2) {
        // A null location, or one without coordinates, is ignored; the type passed with the
        // selection picks the branch, not the stored field, and other types do nothing.
        if (location != null && location.getLatlng() != null) {
            switch (endpointType2) {
                case PICKUP: {
                    MapActivity.setPickupFromManualSelectionAccess(activity, location, locationInfo);
                    break;
                }
                case DROPOFF: {
                    MapActivity.setDropoffFromSuggestionAccess(activity, location, locationInfo);
                    break;
                }
            }
        }
    }

    @Override
    public void onClose() {
        // The views are re-enabled before either branch runs, for every endpoint type.
        activity.enableViewsAfterPickupDropoffSet();
        switch (endpointType) {
            case PICKUP: {
                activity.refreshUnlessRideActive();
                break;
            }
            case DROPOFF: {
                // no stop picked: the searched point is no drop-off, and the stops are offered again next time
                activity.currentProposal = null;
                activity.resetDropOff(true);
                activity.updateLoaderForRideState();
                break;
            }
        }
    }
}
