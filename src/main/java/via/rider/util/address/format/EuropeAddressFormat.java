/*
 * Renders an address with the road before its street number, followed by the city or region, for
 * the country group chosen in AddressFormatter.
 */
package via.rider.util.address.format;

import android.text.TextUtils;

import via.rider.util.address2.AddressComponents;
import via.rider.util.address2.AddressFormat;

public class EuropeAddressFormat implements AddressFormat {

    @Override
    public String format(AddressComponents c) {

        // Road "Hauptstr", number "5" and city "Berlin" give "Hauptstr 5, Berlin". An empty number
        // drops its leading space as well.
        return
                // add road
                c.route +
                // add number
                (TextUtils.isEmpty(c.streetNumber) ? "" : " " + c.streetNumber) + ", " +
                        // add city
                        c.getCityOrRegion();
    }
}
