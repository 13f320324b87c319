/*
 * Builds an analytics attribute map for a chat agent message, holding only the message id under
 * zendesk_id.
 */
package via.rider.controllers;

import com.zopim.android.sdk.model.items.AgentMessage;

import java.util.HashMap;

class AgentMessageParams extends HashMap<String, String> {

    final ChatItemsWatcher owner;

    final AgentMessage message;

    AgentMessageParams(ChatItemsWatcher owner, AgentMessage message) {
        this.owner = owner;
        this.message = message;
        put("zendesk_id", String.valueOf(message.getId()));
    }
}
