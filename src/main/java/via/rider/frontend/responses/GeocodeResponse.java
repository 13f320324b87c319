/*
 * Wraps a geocoding reply: a status and a list of geocoded results, filled by Jackson through the
 * annotated constructor. getAddressEntity turns the first result into an AddressInfo. It reads
 * that result's geometry location type, splits the result into AddressComponents, and formats
 * those components into one display string.
 */
package via.rider.frontend.responses;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.geocode.GeocodedAddress;
import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.frontend.entity.geocode.Geometry.PlaceSuggestion;
import via.rider.model.AddressInfo;
import via.rider.util.CollectionUtils;
import via.rider.util.address2.AddressComponents;
import via.rider.util.address2.AddressFormatter;

public class GeocodeResponse extends BaseResponse {
    private GeocodeStatus mStatus;
    private List<GeocodedAddress> mGeocodedAddresses;

    @JsonCreator
    public GeocodeResponse(@JsonProperty("uuid") String uuid,
                           @JsonProperty("status") GeocodeStatus status,
                           @JsonProperty("results") List<GeocodedAddress> geocodedAddresses) {
        super(uuid);

        mStatus = status;
        mGeocodedAddresses = geocodedAddresses;
    }

    /**
     * Returns defValue when TextUtils.isEmpty reports value as null or empty, and otherwise
     * returns value. For example, ("", "N/A") gives "N/A" and ("CA", "N/A") gives "CA".
     */
    @JsonIgnore
    private String getAdministrativeAreaName(String value, String defValue) {
        return (TextUtils.isEmpty(value)) ? defValue : value;
    }

    // Builds the address from the first geocoding result, or an empty one when there is none.
    public AddressInfo getAddressEntity() {
        // Goes through the getter, so the check and the get(0) below read the same list. When
        // there are several results, only element 0 is used and the rest are ignored.
        if (!CollectionUtils.isEmpty(getGeocodedAddressList())) {
            GeocodedAddress geocodedAddress = mGeocodedAddresses.get(0);
            PlaceSuggestion locationType = geocodedAddress.getGeometry().getLocationType();
            AddressComponents components = new AddressComponents(geocodedAddress);
            // formatAddress(components) returns a formatter, and calling its format method on the
            // same components produces the address string.
            String address = AddressFormatter.formatAddress(components).format(components);
            return new AddressInfo(address, components, locationType);
        }
        // When there are no results, an AddressInfo is built from an empty address string alone.
        return new AddressInfo("");
    }

    @JsonProperty("results")
    public List<GeocodedAddress> getGeocodedAddressList() {
        return mGeocodedAddresses;
    }

    @JsonProperty("status")
    public GeocodeStatus getStatus() {
        return mStatus;
    }
}
