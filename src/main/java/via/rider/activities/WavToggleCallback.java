/*
 * Handles the server reply to switching the WAV toggle on the profile screen. On success it stores
 * the new rider profile, shows the server message and requests the rider account again; that reply
 * is cached, redraws the WAV section and hides the progress layout, and either reply makes the
 * toggle clickable again. On failure it shows the announcement body or the frontend error and
 * restores the toggle through onWavToggleRestored when the dialog button is pressed, or restores
 * it at once when there is no text.
 */
package via.rider.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RiderProfileResponse;
import via.rider.model.CallerInfo;
import via.rider.util.DialogUtils;

class WavToggleCallback implements ProfileActivity.AccountCallbacks {
    final ProfileActivity profileActivity;
    final CompoundButton button;
    WavToggleCallback(ProfileActivity activity, CompoundButton button){
        this.profileActivity = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(RiderProfileResponse response) {
        ProfileActivity.logger.debug2("WAVToggle: state changed");
        this.profileActivity.riderProfile = response.getRiderProfile();
        DialogUtils.showMessage(this.profileActivity, response.getMessage());
        // The cast picks the ResponseListener overload of requestRiderAccount for the lambda.
        this.profileActivity.requestRiderAccount((ResponseListener<PurchaseOptionsResponse>) purchaseOptionsResponse -> {
            this.profileActivity.wavToggle.setClickable(true);
            ViaRiderApplication.getInstance().getCacheStore().setAccount(purchaseOptionsResponse);
            this.profileActivity.updateWavSection(purchaseOptionsResponse.getWavInfo());
            this.profileActivity.progressLayout.setVisibility(View.GONE);
        }, error -> {
            // Errors go through the activity's account error listener first, then the toggle
            // becomes clickable, so a failed reload does not leave it locked.
            this.profileActivity.new AccountErrorListener().onErrorResponse(error);
            this.profileActivity.wavToggle.setClickable(true);
        }, new CallerInfo(WavToggleCallback.class, "WavToggle: onCheckedChanged, success"));
    }

    @Override
    public void onError(final APIError error){
        ProfileActivity.logger.error2("WAVToggle: can't change state", error);
        if(error.getAnnouncement() != null && !TextUtils.isEmpty(error.getAnnouncement().getBody())){
            // The label defaults to OK and takes the last DISMISS button's label if there is one.
            String label = this.profileActivity.getString(R.string.ok);
            if(error.getAnnouncement().getButtons() != null && !error.getAnnouncement().getButtons().isEmpty()){
                for (AnnouncementButton announcementButton : error.getAnnouncement().getButtons()) {
                    if(AnnouncementAction.DISMISS.equals(announcementButton.getAction())){
                        label = announcementButton.getLabel();
                    }
                }
            }
            DialogUtils.showMessageWithPositive(this.profileActivity, error.getAnnouncement().getBody(), label, (dialog, which) -> {
                profileActivity.onWavToggleRestored(this.button);
            });

        } else if(!TextUtils.isEmpty(error.getFrontendError())){
            DialogUtils.showMessageAlert(this.profileActivity, error.getFrontendError(), (dialog, which) -> {
                profileActivity.onWavToggleRestored(this.button);
            });
        }else{
            // With no announcement body and no frontend error, the toggle is restored without a
            // dialog.
            this.profileActivity.onWavToggleRestored(this.button);
        }
    }

}
