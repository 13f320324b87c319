/*
 * Entry point for reverse-geocoding a location. It always builds a Google-backed finder and
 * forwards each request together with its result and error callbacks.
 */
package via.rider.util.finder;

import android.content.Context;

import via.rider.util.finder.base.AddressErrorListener;
import via.rider.util.finder.base.AddressResultListener;
import via.rider.util.finder.base.BaseAddressFinder;
import via.rider.util.finder.google.GoogleAddressFinder;

public class AddressFinder {

    /**
     * Each AddressFinder owns one finder, so the stale-result times it keeps are per instance.
     */
    private final BaseAddressFinder finder;

    public AddressFinder(Context context, AddressOption option) {
        finder = new GoogleAddressFinder(context, option);
    }

    public void find(AddressRequest request, AddressResultListener result, AddressErrorListener error) {

        finder.find(request, result, error);
    }
}
