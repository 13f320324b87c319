/*
 * Fills the support center's follow-us bar from a sharing response: each option that maps to a
 * social page gets an icon view, options with no mapping are skipped, and the bar is hidden when
 * the list is empty or the request fails. After a successful result it asks the activity to
 * recompute which support options are visible.
 */
package via.rider.activities;

import android.view.View;

import java.util.List;

import via.rider.components.SocialFollowImageView;
import via.rider.frontend.entity.sharing.FollowUsOption;
import via.rider.frontend.responses.SharingResponse;
import via.rider.address.view.ResultListener;
import via.rider.util.CollectionUtils;
import via.rider.util.social.SocialPage;
import via.rider.util.social.SocialIconMapper;

class FollowUsCallback implements ResultListener {
    final SupportCenterActivity activity;

    FollowUsCallback(SupportCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SharingResponse response) {
        List<FollowUsOption> followUsOptions = response.getFollowUsOptions();
        if (!CollectionUtils.isEmpty(followUsOptions)) {
            this.activity.bottomBarFollowUs.setVisibility(View.VISIBLE);
            for (FollowUsOption option : followUsOptions) {
                SocialPage socialIcon = SocialIconMapper.fromFollowUsOption(option);
                if (socialIcon != null) {
                    // Icon views are created with the base context but bound to the activity
                    // itself for their clicks.
                    SocialFollowImageView imageView = new SocialFollowImageView(this.activity.getBaseContext());
                    imageView.bindPage(this.activity, socialIcon);
                    this.activity.bottomBarFollowUs.addView(imageView);
                }
            }
        } else {
            this.activity.bottomBarFollowUs.setVisibility(View.GONE);
        }
        this.activity.updateSupportOptionsVisibility();
    }

    @Override
    public void onError(Throwable error) {
        // On error the support option visibility is not recomputed, only the bar is hidden and the
        // error logged.
        this.activity.bottomBarFollowUs.setVisibility(View.GONE);
        SupportCenterActivity.LOG.error2("Couldn't fetch sharing configuration thrown", error);
    }
}
