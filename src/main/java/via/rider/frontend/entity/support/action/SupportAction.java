/*
 * One support action as read from JSON: a typed action id, a list title, a description, and two
 * icon forms, an ActionIcon id and an emoji string. Values are stored as given and written back
 * under the same keys; it is distinct from the SupportAction in the support package, whose action
 * id is a plain String.
 */
package via.rider.frontend.entity.support.action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;

/**
 * One support action offered for a trip.
 */
public class SupportAction implements Serializable {

    /**
     * Under Jackson's default enum handling the action_id text must equal a SupportActionType name
     * exactly, or parsing fails.
     */
    private SupportActionType actionId;
    private String itemTitle;
    private String description;
    private ActionIcon actionIconId;
    /**
     * Kept independent of actionIconId; both may be present and neither overrides the other here.
     */
    private String emojiIcon;

    @JsonCreator
    public SupportAction(@JsonProperty("action_id") SupportActionType actionId,
                         @JsonProperty("list_item_title") String itemTitle,
                         @JsonProperty("description") String description,
                         @JsonProperty("action_icon_id") ActionIcon actionIconId,
                         @JsonProperty("emoji_icon") String emojiIcon) {
        this.actionId = actionId;
        this.itemTitle = itemTitle;
        this.description = description;
        this.actionIconId = actionIconId;
        this.emojiIcon = emojiIcon;
    }

    @JsonProperty("action_id")
    public SupportActionType getActionId() {
        return actionId;
    }

    @JsonProperty("list_item_title")
    public String getItemTitle() {
        return itemTitle;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("action_icon_id")
    public ActionIcon getActionIconId() {
        return actionIconId;
    }

    @JsonProperty("emoji_icon")
    public String getEmojiIcon() {
        return emojiIcon;
    }
}
