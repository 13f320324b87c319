/*
 * Reports a tap on an inbox item by calling the adapter listener's onMessageRead with the message
 * captured at bind time; nothing is called when the adapter has no listener.
 */
package via.rider.adapters;

import android.view.View;

import com.leanplum.LeanplumInboxMessage;

/**
 * Click listener used for the item being clicked
 */
class InboxItemClickListener implements View.OnClickListener {

    final InboxAdapter adapter;
    final LeanplumInboxMessage message;

    InboxItemClickListener(InboxAdapter adapter, LeanplumInboxMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMessageRead(message);
        }
    }
}
