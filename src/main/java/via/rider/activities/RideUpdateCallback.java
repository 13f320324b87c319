/*
 * Passes tipping options received for a ride request straight to the map activity's tipping
 * handler as a success, with no handling of its own.
 */
package via.rider.activities;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.TippingOptions;

class RideUpdateCallback implements ResponseListener<TippingOptions> {
    final RideRequestListener owner;
    RideUpdateCallback(RideRequestListener owner){
        this.owner = owner;
    }

        @Override
        public void onResponse(TippingOptions tippingOptions) {

            this.owner.mapActivity.getTippingHandler().onSuccess(tippingOptions);
        }

}
