/*
 * Tracks the pickup and dropoff the rider has chosen, each stored as the place suggestion taken
 * from an address result. Setting a pickup always clears the dropoff, so a dropoff has to be set
 * after its pickup, or it is lost.
 */
package via.rider;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.geocode.Geometry.PlaceSuggestion;
import via.rider.model.SavedPlaceType;
import via.rider.util.finder.AddressResult;

/**
 * Holds/tracks the state of the pickup and dropoff addresses selected by the user/rider.
 */
public class StopAddresses {
    private PlaceSuggestion pickupAddress;
    private PlaceSuggestion dropoffAddress;

    public void setStopAddress(SavedPlaceType placeType, @Nullable AddressResult address) {
        // A null address empties the slot; otherwise the stored value is the result entity's
        // address source.
        PlaceSuggestion placeSuggestion = address != null ? address.getEntity().getAddressSource() : null;
        switch (placeType) {
            case PICKUP:
                pickupAddress = placeSuggestion;
                dropoffAddress = null;
                break;
            case DROPOFF:
                dropoffAddress = placeSuggestion;
                break;
        }
    }

    public PlaceSuggestion getStopAddress(SavedPlaceType placeType) {
        switch (placeType) {
            case PICKUP:
                return pickupAddress;
            case DROPOFF:
                return dropoffAddress;
        }
        // Reached only for place types other than PICKUP and DROPOFF, which setStopAddress also
        // ignores.
        return null;
    }

    public void clearStopAddress(SavedPlaceType placeType) {
        // Clearing PICKUP goes through the same path, so it also empties the dropoff.
        setStopAddress(placeType, null);
    }
}
