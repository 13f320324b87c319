/*
 * Builds an analytics attribute map for a rider's chat message, holding only the message id under
 * zendesk_id.
 */
package via.rider.controllers;

import com.zopim.android.sdk.model.items.VisitorMessage;

import java.util.HashMap;

class VisitorMessageParams extends HashMap<String, String> {

    final ChatItemsWatcher owner;

    final VisitorMessage message;

    VisitorMessageParams(ChatItemsWatcher owner, VisitorMessage message) {
        this.owner = owner;
        this.message = message;
        put("zendesk_id", String.valueOf(message.getId()));
    }
}
