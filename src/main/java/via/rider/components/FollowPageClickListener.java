/*
 * Opens a social page from a click on a SocialFollowImageView. Any failure while opening,
 * including errors as well as exceptions, is logged with the page type and reported to the user
 * through a generic sharing-error dialog instead of escaping the click handler.
 */
package via.rider.components;

import android.view.View;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.DialogUtils;
import via.rider.util.social.SocialPage;

class FollowPageClickListener extends SingleClickListener
{
    final SocialPage page;
    final SocialFollowImageView parentView;
    final BaseRiderActivity activity;

    FollowPageClickListener(SocialFollowImageView parentView, SocialPage page, BaseRiderActivity activity)
    {
        this.parentView = parentView;
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        try
        {
            page.open(activity);
        }
        catch (Throwable ex)
        {
            SocialFollowImageView.LOG.error2("Couldn't follow page of type " + page.getType(), ex);

            DialogUtils.showMessage(activity, activity.getString(R.string.general_sharing_error));
        }
    }
}
