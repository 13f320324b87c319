/*
 * Reverse-geocodes a request through Google's geocoding service. It returns early when offline,
 * after an error has been reported. Otherwise it sends one request restricted to street addresses
 * and routes, with listeners that handle staleness, success and failure.
 */
package via.rider.util.finder.google;

import android.content.Context;

import tours.tpmr.R;

import via.rider.frontend.requests.GoogleReverseGeocode;
import via.rider.util.finder.AddressOption;
import via.rider.util.finder.AddressRequest;
import via.rider.util.finder.base.AddressErrorListener;
import via.rider.util.finder.base.AddressResultListener;
import via.rider.util.finder.base.BaseAddressFinder;

public class GoogleAddressFinder extends BaseAddressFinder {

    /**
     * Read from string resources once at construction and sent with each request.
     */
    private final String roadsKey;

    public GoogleAddressFinder(Context context, AddressOption option) {
        super(context, option);
        roadsKey = context.getString(R.string.string_google_roads_key);
    }

    @Override
    public void find(AddressRequest request, AddressResultListener result, AddressErrorListener error) {

        // checkNetwork has already notified the error listener, so returning here means no result
        // callback is made.
        if (!checkNetwork(request, error)) {
            LOG.warn2("There's no internet connection" + request.getTimestamp());
            return;
        }

        // The type filter limits the reply to street addresses and routes.
        GoogleReverseGeocode googleReverseGeocode = new GoogleReverseGeocode(
                request.getQuery(),
                roadsKey,  "street_address|route",
                new GoogleResponseListener(this, request, result, error),
                new GoogleErrorListener(this, error));

        googleReverseGeocode.send();
    }
}
