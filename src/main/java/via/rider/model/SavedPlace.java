/*
 * Place saved as a favorite, with a favorite id and a tag index. It can be built from raw values,
 * an Android Address, another Place or just a tag. Suggestion uses Integer.MIN_VALUE as the tag
 * for places that are not favorites.
 */
package via.rider.model;

import android.location.Address;
import android.text.TextUtils;

import java.io.Serializable;

import via.rider.frontend.entity.location.Coordinates;

/**
 * A place saved as a favorite, holding its favorite id and tag index.
 */
public class SavedPlace extends Place implements Serializable {

    /**
     * Stays 0 for every constructor except the first one.
     */
    private int favoriteId;

    /**
     * Tag of the favorite: 2 for Home, 1 for Work, 0 for Other
     */
    private int tagIndex;

    public SavedPlace(int favoriteId, double latitude, double longitude, String addressLine, int tagIndex, String name) {
        super(latitude, longitude,addressLine);
        this.favoriteId = favoriteId;
        this.tagIndex = tagIndex;
        this.name = name;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public Coordinates toCoordinates()
    {
        return new Coordinates(getLatitude(),getLongitude());
    }

    public int getTagIndex() {
        return tagIndex;
    }

    /**
     * Has no favorite id, so getFavoriteId returns 0.
     */
    public SavedPlace(double latitude, double longitude, String addressLine, int tagIndex, String name) {
        super(latitude, longitude,addressLine);
        this.tagIndex = tagIndex;
        this.name = name;
    }

    public SavedPlace(Address address, int index, String name) {
        super(address);
        tagIndex = index;

        // The Address feature name is used only when no name is given; a non-empty name argument
        // always wins, and null is stored when both are empty.
        if (!TextUtils.isEmpty(address.getFeatureName()) && TextUtils.isEmpty(name)) {
            this.name = address.getFeatureName();
        } else
            this.name = name;
    }

    /**
     * Copies coordinates, address line and description, but not name or subtitle, which stay null.
     */
    public SavedPlace(Place place, int index) {
        super(place.getLatitude(), place.getLongitude(), place.getAddressLine(), place.getDescription());
        tagIndex = index;
    }

    /**
     * Only the tag is set; coordinates are 0.0 and the address fields are null.
     */
    public SavedPlace(int index) {
        tagIndex = index;
    }
}
