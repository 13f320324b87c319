/*
 * Wraps another format and, when a subpremise is present, puts it and a comma in front of that
 * format's output. Otherwise the output passes through unchanged.
 */
package via.rider.util.address.format;

import android.text.TextUtils;

import via.rider.util.address2.AddressComponents;
import via.rider.util.address2.AddressFormat;

/*
Used to show the subpremise
e.g. apartment numbers before the street address.
 */
public class PrefixedAddressFormat implements AddressFormat {

    private final AddressFormat delegate;

    public PrefixedAddressFormat(AddressFormat delegate) {
        this.delegate = delegate;
    }

    @Override
    public String format(AddressComponents components) {

        String format = delegate.format(components);

        // Subpremise "4B" with delegate output "12 Main St, Springfield" gives "4B, 12 Main St,
        // Springfield".
        if(!TextUtils.isEmpty(components.subpremise)) {

            return components.subpremise + ", " + format;
        }

        return format;
    }
}
