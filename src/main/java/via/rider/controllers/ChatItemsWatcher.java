package via.rider.controllers;

import android.content.Context;

import com.zopim.android.sdk.data.observers.ChatItemsObserver;
import com.zopim.android.sdk.model.ChatLog;
import com.zopim.android.sdk.model.items.AgentMessage;
import com.zopim.android.sdk.model.items.ChatRating;
import com.zopim.android.sdk.model.items.RowItem;
import com.zopim.android.sdk.model.items.VisitorMessage;

import java.util.List;
import java.util.TreeMap;

import via.rider.util.CollectionUtils;

/**
 * Watches chat items for analytics. The controller's logged flags make sure each event is sent
 * only once until they are reset.
 */
class ChatItemsWatcher extends ChatItemsObserver {

    final ZendeskSupportActionsController controller;

    ChatItemsWatcher(ZendeskSupportActionsController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    // Receives chat item updates and logs the first agent/rider messages and the chat rating
    @Override
    protected void updateChatItems(TreeMap<String, RowItem> chatItems) {
        ZendeskSupportActionsController.logger.debug2("New message event = " + (chatItems));
        if (chatItems == null || chatItems.isEmpty())
            return;

        // Logs agent chat event only once between change in sessions
        List<AgentMessage> agentMessages = controller.filterItems(chatItems, AgentMessage.class);
        // Fires only when exactly one agent message exists, so if the first update already has
        // several messages this event is never logged.
        if (CollectionUtils.sizeOf(agentMessages) == 1 && !controller.agentMessageLogged) { // log only if we have exactly 1 element in our collection
            controller.agentMessageLogged = true;
            AgentMessage message = agentMessages.get(0);
            controller.trackSupportEvent("live_support_chat_agent_message", new AgentMessageParams(this, message));
        }

        // Logs visitor chat message only once between change in sessions
        List<VisitorMessage> visitorMessages = controller.filterItems(chatItems, VisitorMessage.class);
        if (CollectionUtils.sizeOf(visitorMessages) == 1 && !controller.visitorMessageLogged) { // log only if we have exactly 1 element in our collection
            controller.visitorMessageLogged = true;
            VisitorMessage message = visitorMessages.get(0);
            controller.trackSupportEvent("live_support_chat_rider_message", new VisitorMessageParams(this, message));
        }

        // Logs the user's feedback for the chat (thumbs up/ thumbs down)
        List<ChatRating> ratings = controller.filterItems(chatItems, ChatRating.class);
        // Only the newest rating is looked at, and only GOOD or BAD set the flag, so a neutral
        // rating leaves later ratings still able to be logged.
        if (!ratings.isEmpty() && ratings.get(ratings.size() - 1) != null && !controller.ratingLogged) {
            ChatRating rating = ratings.get(ratings.size() - 1);
            if (ChatLog.Rating.BAD.equals(rating.getRating()) || ChatLog.Rating.GOOD.equals(rating.getRating())) {
                controller.ratingLogged = true;
                controller.trackSupportEvent("live_support_chat_rating", new ChatRatingParams(this, rating));
            }
        }
    }
}
