/*
 * Serializable place with coordinates, a formatted address line, an optional description, a name
 * and a subtitle. It is built from raw values or an Android Address, and SavedPlace extends it
 * with favorite details. Fields not passed to a constructor stay null or 0.0.
 */
package via.rider.model;

import android.location.Address;

import java.io.Serializable;

import via.rider.util.address.AddressFormatter;

/**
 * Represents a place element that can be selected as a ride Pickup or Drop Off
 *
 */

public class Place implements Serializable {
    private double latitude;
    private double longitude;

    private String addressLine;
    private String description;

    /**
     * Protected so subclasses such as SavedPlace can set the name after calling a constructor that
     * does not take one.
     */
    protected String name;

    public Place() {
    }

    public Place(double lat, double lon, String addressLine) {
        latitude = lat;
        longitude = lon;
        this.addressLine = addressLine;
    }

    /**
     * The fourth argument is stored as the description, which SavedPlace copies when it wraps
     * another Place.
     */
    public Place(double lat, double lon, String addressLine, String placHandle) {
        latitude = lat;
        longitude = lon;
        this.addressLine = addressLine;
        description = placHandle;
    }

    /**
     * Coordinates the Address lacks stay 0.0, so a place at 0,0 may mean the value was missing.
     */
    public Place(Address address) {
        if (address.hasLatitude()) {
            latitude = address.getLatitude();
        }
        if (address.hasLongitude()) {
            longitude = address.getLongitude();
        }
        addressLine = AddressFormatter.formatFullAddress(address);
        name = address.getFeatureName();
        subtitle = AddressFormatter.getStreetName(address);

    }


    /**
     * Only the Address constructor sets this; places built from raw values return null.
     */
    private String subtitle;

    public String getAddressLine() {
        return addressLine;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() { return description; }

    public String getName() {
        return name;
    }
}
