/*
 * Asks the adapter's listener to confirm deletion of the message bound to the tapped remove
 * button; this class removes nothing itself and is silent without a listener.
 */
package via.rider.adapters;

import android.view.View;

import com.leanplum.LeanplumInboxMessage;

/**
 * Click listener used for the item being clicked
 */
class InboxRemoveClickListener implements View.OnClickListener {

    final InboxAdapter adapter;
    final LeanplumInboxMessage message;

    InboxRemoveClickListener(InboxAdapter adapter, LeanplumInboxMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.confirmDelete(message);
        }
    }
}
