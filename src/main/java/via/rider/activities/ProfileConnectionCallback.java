/*
 * When the API connection flag fires, refreshes the profile screen's account, tagging the call
 * with this class and an onApiClientConnected label; the flag value is ignored.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.model.CallerInfo;

class ProfileConnectionCallback implements FlagListener {
    final ProfileActivity activity;
    ProfileConnectionCallback(ProfileActivity activity){
        this.activity = activity;
        }

        @Override
        public void onFlag(boolean flag) {
            this.activity.refreshAccount(new CallerInfo(ProfileConnectionCallback.class, "onApiClientConnected"));
        }


}
