/*
 * Renders an address as street number, road, then city or region, for countries that have no
 * specific format.
 */
package via.rider.util.address.format;

import android.text.TextUtils;

import via.rider.util.address2.AddressComponents;
import via.rider.util.address2.AddressFormat;

public class DefaultAddressFormat implements AddressFormat {

    @Override
    public String format(AddressComponents c) {

        // Number "12", road "Main St" and city "Springfield" give "12 Main St, Springfield". With
        // no number the result is "Main St, Springfield".
        return
                // add number
                (TextUtils.isEmpty(c.streetNumber) ? "" : c.streetNumber + " ") +
                        // add road
                        c.route + ", " +
                        // add city
                        c.getCityOrRegion();
    }
}
