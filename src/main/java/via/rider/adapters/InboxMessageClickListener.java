/*
 * Click listener bound to one Leanplum inbox message. On click it forwards that message to the
 * inbox adapter's listener, which is read at click time, and does nothing while that listener is
 * null.
 */
package via.rider.adapters;

import android.view.View;

import com.leanplum.LeanplumInboxMessage;

class InboxMessageClickListener implements View.OnClickListener {
    final InboxAdapter inbox;
    final LeanplumInboxMessage message;

    InboxMessageClickListener(InboxAdapter inbox, LeanplumInboxMessage message) {
        this.inbox = inbox;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (inbox.listener != null) {
            inbox.listener.onMessageClick(message);
        }
    }
}
