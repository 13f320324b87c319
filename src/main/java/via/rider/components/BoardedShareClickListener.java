/*
 * Click handler for the share icon in BoardedShareItemView. Through SingleClickListener it ignores
 * taps that come within 500 ms of any earlier accepted click.
 */
package via.rider.components;

import android.view.View;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.share.ShareItem;

class BoardedShareClickListener extends SingleClickListener
{
    final BoardedShareItemView owner;
    final ShareItem item;
    final BaseRiderActivity activity;

    BoardedShareClickListener(BoardedShareItemView owner, ShareItem item, BaseRiderActivity activity)
    {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        // The second argument is always true here, whatever the activity's ride state.
        item.share(activity, true);
    }
}
