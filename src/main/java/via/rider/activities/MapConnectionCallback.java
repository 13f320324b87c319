/*
 * Runs on the map screen when the API connection flag fires; with no rider loaded it does nothing.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.model.CallerInfo;
import via.rider.model.PickupDropoffType;
import via.rider.model.RideStage;
import via.rider.repository.PoiRepository;
import via.rider.util.CollectionUtils;

class MapConnectionCallback implements FlagListener{
    final MapActivity activity;
          MapConnectionCallback(MapActivity activity){
        super();
        this.activity = activity;
    }

        @Override
        public void onFlag(boolean flag) {
            if (this.activity.getRider() != null) {
                // isClickable marks the first connection: that call clears it, prepares the
                // activity and sends the rider status, and later calls take the else branch.
                if (activity.isClickable) {
                    activity.isClickable = false;
                    activity.prepareActivity2(true);
                    this.activity.sendRiderStatus(new CallerInfo(MapConnectionCallback.class, "onApiClientConnected"));
                } else {
                    // Both branches reset the heartbeat, so every stage but REQUESTED_RIDE resets
                    // it.
                    if (activity.rideStatus == RideStage.ACCEPTED_RIDE) {
                        activity.resetHeartBeat();
                    } else if (this.activity.rideStatus != RideStage.REQUESTED_RIDE) {
                        activity.resetHeartBeat();
                    }
                }

                PoiRepository repository = new PoiRepository();
                // POIs are refreshed unless in dropoff mode with a list already stored.
                if (!PickupDropoffType.DROPOFF.equals(activity.selectionMode) || CollectionUtils.isEmpty(repository.getMapPoiList())) {
                    this.activity.refreshPoiList2(repository);
                }
            }
        }
}
