/*
 * A Room row for a searched address, converted to and from android.location.Address. The
 * converting constructor copies the point, uses the feature name as the key, takes the place id
 * from the address extras and stores the SavedPlaceType ordinal. toAddress rebuilds an Address
 * from the same fields and puts the place id back in the extras under the same key, so the id
 * survives a round trip.
 */
package via.rider.repository.entities;

import android.location.Address;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Locale;

import via.rider.model.SavedPlaceType;

/**
 * A searched address kept for the pickup or dropoff history; the name is the key.
 */
@Entity
public class AddressEntity {
    /**
     * Extra of an Address that holds the Google place id.
     */
    private static final String PLACE_ID_EXTRA = "via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID";

    /**
     * 0 when the source Address had no latitude, and likewise for longitude.
     */
    private double latitude;
    private double longitude;
    @PrimaryKey
    @NonNull
    private String name = "";
    private String placeId;
    /**
     * Holds a SavedPlaceType ordinal, so reordering that enum's constants changes what stored rows
     * mean.
     */
    private int addressType;

    public AddressEntity() {
    }

    public AddressEntity(Address address, SavedPlaceType savedPlaceType) {
        // an autocomplete suggestion has no point until its place is looked up
        latitude = address.hasLatitude() ? address.getLatitude() : 0;
        longitude = address.hasLongitude() ? address.getLongitude() : 0;
        // Without a feature name, the key is built from the point. For example, 32.5 and 34.8 give
        // "32.5,34.8", and an address with no point gives "0.0,0.0", so all such addresses share
        // one key.
        name = address.getFeatureName() != null ? address.getFeatureName() : latitude + "," + longitude;
        placeId = address.getExtras() != null ? address.getExtras().getString(PLACE_ID_EXTRA, null) : null;
        addressType = savedPlaceType.ordinal();
    }

    public Address toAddress() {
        // Uses the device's current default locale, not the locale the address was found in.
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setFeatureName(name);
        // Extras are set only when there is a place id. Otherwise the rebuilt Address has no
        // extras.
        if (placeId != null) {
            Bundle extras = new Bundle();
            extras.putString(PLACE_ID_EXTRA, placeId);
            address.setExtras(extras);
        }
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }
}
