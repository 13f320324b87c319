/*
 * Handles the sharing request result: it sets the referral message and disclaimer, and fills the
 * sharing channels only when options exist.
 */
package via.rider.activities;

import java.util.List;

import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.frontend.responses.SharingResponse;
import via.rider.address.view.ResultListener;
import via.rider.util.CollectionUtils;

class ShareResultCallback implements ResultListener {
    final SpreadTheLoveActivity activity;
    ShareResultCallback(SpreadTheLoveActivity activity){this.activity=activity;}
    @Override
    public void onResult(SharingResponse response) {

        activity.setReferralText(response.getShareMessage(), response.getDisclaimerText());

        List<SharingOption> options = response.getReferralSharingOptions();

        // An empty option list leaves the channels as they were.
        if (!CollectionUtils.isEmpty(options)) {
            activity.populateChannels(options);
        }

    }

    @Override
    public void onError(Throwable error) {
        // On error the referral text is set from nulls.
        activity.setReferralText(null, null);
    }
}
