/*
 * Builds an analytics attribute map for a chat rating, holding the rating item's id under
 * zendesk_id and its rating value string under chat_rating.
 */
package via.rider.controllers;

import com.zopim.android.sdk.model.items.ChatRating;

import java.util.HashMap;

class ChatRatingParams extends HashMap<String, String> {

    final ChatItemsWatcher owner;

    final ChatRating rating;

    ChatRatingParams(ChatItemsWatcher owner, ChatRating rating) {
        this.owner = owner;
        this.rating = rating;
        put("zendesk_id", String.valueOf(rating.getId()));
        // The rating passed in must have a non-null getRating().
        put("chat_rating", rating.getRating().getValue());
    }
}
