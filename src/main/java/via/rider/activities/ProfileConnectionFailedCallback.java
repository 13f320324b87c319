/*
 * Whatever boolean arrives, onFlag refreshes the ProfileActivity's account, tagging the call with
 * this class and the label onApiClientConnectionFailed.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.model.CallerInfo;

class ProfileConnectionFailedCallback implements FlagListener {
    final ProfileActivity profileActivity;

    ProfileConnectionFailedCallback(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onFlag(boolean flag) {
        this.profileActivity.refreshAccount(new CallerInfo(ProfileConnectionFailedCallback.class, "onApiClientConnectionFailed"));
    }
}
