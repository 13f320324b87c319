/*
 * Handles the geocode response for one request. Stale responses are dropped first. The status is
 * then logged, and either the parsed address goes to the success listener, or a default address
 * and a status error are both delivered. On a non-OK status both listeners may therefore be
 * called.
 */
package via.rider.util.finder.google;

import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.GeocodeResponse;
import via.rider.model.AddressInfo;
import via.rider.util.finder.AddressRequest;
import via.rider.util.finder.AddressResult;
import via.rider.util.finder.base.AddressErrorListener;
import via.rider.util.finder.base.AddressResultListener;

class GoogleResponseListener implements ResponseListener<GeocodeResponse> {

    final GoogleAddressFinder outer;
    final AddressRequest request;
    final AddressResultListener successListener;
    final AddressErrorListener errorListener;

    GoogleResponseListener(
            GoogleAddressFinder finder,
            AddressRequest request, AddressResultListener s, AddressErrorListener e) {

        this.outer = finder;
        this.request = request;
        this.successListener = s;
        this.errorListener = e;
    }

    @Override
    public void onResponse(GeocodeResponse response) {

        // Dropping here also skips the logging and both callbacks, so a stale response gives the
        // caller no signal at all.
        if (!outer.shouldIgnoreResult(request)) {

            GeocodeStatus status = response.getStatus();

            if (status != null) {
                AddressInfo addressEntity = response.getAddressEntity();
                if (addressEntity != null)
                    GoogleAddressFinder.LOG.debug2("GoogleAddressFinder Result " + status.name() + ": " + addressEntity.getDefaultAddress());
                else
                    GoogleAddressFinder.LOG.debug2("GoogleAddressFinder Result " + status.name() + ": null");
            }

            // A null status fails this test and takes the error path, where buildStatusError gives
            // the no-status exception.
            if (status == GeocodeStatus.OK) {
                AddressResult result = new AddressResult(response);
                successListener.onResult(result);
            } else {
                // resolveDefault switches on the type, so a null type must be skipped. Otherwise
                // the success listener receives the default text instead of a geocoded address.
                if (request.getLocation() != null) {
                    outer.resolveDefault(outer.getContext(), request, successListener);
                }
                // The success listener is used without a null check, while the error listener is
                // optional.
                if (errorListener != null) {
                    errorListener.onError(GoogleStatusErrors.buildStatusError(status));
                }
            }
        }
    }
}
