/*
 * Handles the server reply to switching the mailing-list subscription on the profile screen. On
 * success it stores the returned rider profile and shows the server message. On failure it shows
 * the announcement body, else the frontend error text, and when the dialog button is pressed sets
 * the email checkbox to the opposite of the requested state; with neither text it flips the
 * checkbox back at once.
 */
package via.rider.activities;

import android.text.TextUtils;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RiderProfileResponse;
import via.rider.util.DialogUtils;

class MailingListCallback implements ProfileActivity.AccountCallbacks {
    final ProfileActivity profileActivity;
    final boolean enabled;
    MailingListCallback(ProfileActivity activity, boolean enabled){
        this.profileActivity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(RiderProfileResponse response){
        ProfileActivity.logger.debug2("MailingList Subscription: state changed");
        this.profileActivity.riderProfile = response.getRiderProfile();
        DialogUtils.showMessage(this.profileActivity, response.getMessage());
    }

    @Override
    public void onError(APIError error){
        ProfileActivity.logger.error2("MailingList: can't change state", error);
        if(error.getAnnouncement() != null && !TextUtils.isEmpty(error.getAnnouncement().getBody())){
            // The label defaults to OK; the loop lets a DISMISS button's label replace it, and
            // with several DISMISS buttons the last one wins.
            String label = this.profileActivity.getString(R.string.ok);
            if(error.getAnnouncement().getButtons() != null && !error.getAnnouncement().getButtons().isEmpty()) {
                for (AnnouncementButton button : error.getAnnouncement().getButtons()) {
                    if(AnnouncementAction.DISMISS.equals(button.getAction())) {
                        label = button.getLabel();
                    }
                }
            }
            // Revert the toggle to the previous state once the dialog is dismissed
            DialogUtils.showMessageWithPositive(this.profileActivity, error.getAnnouncement().getBody(), label,
                    (dialog, which) -> this.profileActivity.setSubscribeEmailChecked(!this.enabled));
        } else if(!TextUtils.isEmpty(error.getFrontendError())){
            // The frontend error is used only when there is no announcement body.
            DialogUtils.showMessageAlert(this.profileActivity, error.getFrontendError(),
                    (dialog, which) -> this.profileActivity.setSubscribeEmailChecked(!this.enabled));
        }else{
            this.profileActivity.setSubscribeEmailChecked(!this.enabled);
        }
    }
}
