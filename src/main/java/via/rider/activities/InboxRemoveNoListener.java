/*
 * Click listener for the No answer of the inbox remove prompt; it only logs, leaving the message
 * in place.
 */
package via.rider.activities;

import android.content.DialogInterface;

class InboxRemoveNoListener implements DialogInterface.OnClickListener {
    final InboxActivity activity;
    InboxRemoveNoListener(InboxActivity activity){this.activity=activity;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        InboxActivity.logger5.debug2("INBOX_CHECK, onItemRemove = NO");
    }
}
