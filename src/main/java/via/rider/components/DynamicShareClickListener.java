/*
 * Click handler for a whole DynamicShareItemView row, debounced by SingleClickListener's shared
 * 500 ms window.
 */
package via.rider.components;

import android.view.View;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.share.ShareItem;

class DynamicShareClickListener extends SingleClickListener
{
    final DynamicShareItemView owner;
    final ShareItem item;
    final BaseRiderActivity activity;

    DynamicShareClickListener(DynamicShareItemView owner, ShareItem item, BaseRiderActivity activity)
    {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        // Unlike the boarded listener, the second argument follows activity.isStartedInRide() at
        // the moment of the click.
        item.share(activity, activity.isStartedInRide());
    }
}
