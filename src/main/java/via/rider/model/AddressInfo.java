/*
 * Holds one address in three display forms, plus an optional place suggestion it came from; all
 * fields are set only by the constructors.
 */
package via.rider.model;

import via.rider.frontend.entity.geocode.Geometry.PlaceSuggestion;
import via.rider.util.address2.AddressComponents;

public class AddressInfo{

    private String defaultAddress;

    private String shortAddress;
    private String proposalAddress;
    private PlaceSuggestion addressSource;

    public AddressInfo() {
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public PlaceSuggestion getAddressSource() {
		return addressSource;
	}

    public String getProposalAddress() {
        return proposalAddress;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    @Override
    public String toString() {
        return "mDefaultAddress = " + defaultAddress + " mShortAddress = " + shortAddress + " mProposalAddress = " + proposalAddress;
    }

    public AddressInfo(String defaultAddress, String shortAddress, String proposalAddress) {
        this.defaultAddress = defaultAddress;
        this.shortAddress = shortAddress;
        this.proposalAddress = proposalAddress;
    }

    /**
     * The short form is the route from the parsed components, and the proposal form repeats
     * defaultAddress. This is the only constructor that sets addressSource, so the others leave it
     * null. components must not be null.
     */
    public AddressInfo(String defaultAddress, AddressComponents components, PlaceSuggestion addressSource) {
        this.defaultAddress = defaultAddress;

        this.shortAddress = components.route;
        this.proposalAddress = defaultAddress;
        this.addressSource = addressSource;
    }

    /**
     * Uses one string for all three forms, e.g. AddressInfo("5 Main St") returns it from every
     * getter.
     */
    public AddressInfo(String defaultAddress) {
        this(defaultAddress, defaultAddress, defaultAddress);
    }
}
