/*
 * Collects the parts of a geocoded address into plain string fields that the formats read. The
 * constructor scans every component and each of its type tags. It copies the long name into the
 * field that the tag selects, or the short name for the country. Fields start as empty strings, so
 * an absent part reads as "" rather than null. AddressFormatter uses the country code to pick a
 * format.
 */
package via.rider.util.address2;

import android.text.TextUtils;

import via.rider.frontend.entity.geocode.AddressComponent;
import via.rider.frontend.entity.geocode.GeocodedAddress;

public class AddressComponents {

    public  String streetNumber = "";
    public  String route = "";
    public  String locality = "";
    public  String adminArea = "";
    public  String subpremise = "";
    public  String countryCode = "";
    public  String sublocality4 = "";
    public  String sublocality3 = "";
    public  String sublocality2 = "";

    /**
     * Each match overwrites its field, so when several components carry the same tag the last one
     * wins. A component with several known tags fills each matching field, and unknown tags are
     * ignored.
     */
    public AddressComponents(GeocodedAddress address) {
        for (AddressComponent c : address.getAddressComponents()){
            for(String type : c.getTypes()){
                if("street_number".contentEquals(type)) {
                    streetNumber = c.getLongName();
                } else if ("route".contentEquals(type)) {
                    route = c.getLongName();
                } else if("locality".contentEquals(type)) {
                    locality = c.getLongName();
                } else if("administrative_area_level_1".contentEquals(type)) {
                    adminArea = c.getLongName();
                } else if("subpremise".contentEquals(type)) {
                    subpremise = c.getLongName();
                } else if("country".contentEquals(type)) {
                    // The short name is kept because matchesCountry compares it exactly with
                    // two-letter codes such as "JP".
                    countryCode = c.getShortName();
                } else if("sublocality_level_4".contentEquals(type)) {
                    sublocality4 = c.getLongName();
                } else if("sublocality_level_3".contentEquals(type)) {
                    sublocality3 = c.getLongName();
                } else if("sublocality_level_2".contentEquals(type)) {
                    sublocality2 = c.getLongName();
                }
            }
        }
    }

    /**
     * Locality is preferred. When it is empty, the first-level administrative area is returned,
     * which may itself be "".
     */
    public String getCityOrRegion() {

        if(TextUtils.isEmpty(locality)) {
            return adminArea;
        } else {
            return locality;
        }
    }

    /**
     * Returns true when the country code equals any of the given codes, compared case-sensitively.
     * It returns false when no arguments are passed or the country code is empty.
     */
    boolean matchesCountry(AddressFormatter.Country... countries) {

        for (AddressFormatter.Country c: countries) {
            if(c.getCode().contentEquals(countryCode)) {
                return true;
            }
        }
        return false;
    }
}
