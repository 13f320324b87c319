/*
 * Created per inbox row with that row's message. On each click it reads the adapter's listener at
 * that moment, so a listener set or cleared later is honoured.
 */
package via.rider.adapters;

import android.view.View;

import com.leanplum.LeanplumInboxMessage;

/**
 * Call-to-action button of an inbox row: reports the message's action click. Does nothing when
 * the adapter has no listener.
 */
class InboxCtaClickListener implements View.OnClickListener {

    final InboxAdapter adapter;
    final LeanplumInboxMessage message;

    InboxCtaClickListener(InboxAdapter adapter, LeanplumInboxMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMessageClick(message);
        }
    }
}
