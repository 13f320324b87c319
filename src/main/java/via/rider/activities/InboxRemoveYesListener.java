/*
 * Confirms removal of one inbox message: it deletes the message and then refreshes the activity.
 */
package via.rider.activities;

import android.content.DialogInterface;

import com.leanplum.LeanplumInboxMessage;

class InboxRemoveYesListener implements DialogInterface.OnClickListener {
    final InboxActivity activity;
    final LeanplumInboxMessage message;

    InboxRemoveYesListener(InboxActivity activity, LeanplumInboxMessage message){
        this.activity=activity;
        this.message=message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InboxActivity.logger5.debug2("INBOX_CHECK, onItemRemove = YES");
        // Removing before the refresh lets the refreshed list leave the message out.
        message.remove();
        activity.refresh();
    }
}
