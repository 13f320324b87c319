/*
 * Wraps the address entity given to result listeners. It comes either from a geocode response or
 * from a plain string used for default addresses.
 */
package via.rider.util.finder;

import via.rider.frontend.responses.GeocodeResponse;
import via.rider.model.AddressInfo;

public class AddressResult {

    private AddressInfo entity;

    public AddressResult(GeocodeResponse response) {

        entity = response.getAddressEntity();
    }

    public AddressInfo getEntity() {
        return entity;
    }

    public AddressResult(String raw) {

        entity = new AddressInfo(raw);
    }
}
