/*
 * Watches the chat connection status and reports it to the support controller. CONNECTED tracks a
 * connected event with no attributes, DISCONNECTED and CLOSED both go to trackChatEnded, and every
 * other status is only logged.
 */
package via.rider.controllers;

import com.zopim.android.sdk.data.observers.ConnectionObserver;
import com.zopim.android.sdk.model.Connection;

class ZendeskConnectionObserver extends ConnectionObserver {

    final ZendeskSupportActionsController controller;

    ZendeskConnectionObserver(ZendeskSupportActionsController controller) {
        this.controller = controller;
    }

    @Override
    protected void update(Connection connection) {
        switch (connection.getStatus()) {
            case CONNECTED:
                //Logs start zendesk chat event as soon as we successfully connect to a chat queue
                controller.trackSupportEvent("live_support_chat_connected", null);
                break;
            // Both statuses fall through to the same end handling, so each of them triggers
            // trackChatEnded when it arrives.
            case DISCONNECTED:
            case CLOSED:
                controller.trackChatEnded(connection);
                break;
        }
        ZendeskSupportActionsController.logger.debug2("New connection status = " + connection.getStatus());
    }
}
