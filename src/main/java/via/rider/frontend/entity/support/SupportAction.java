/*
 * One support-list entry read from JSON: a string action id, a title, an icon, a nested
 * SupportActionItem and a description. Shares its simple name with the SupportAction class in the
 * support.action package, so the import decides which one a caller gets.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.enums.icons.ActionIcon;

/**
 * One entry of the support centre list.
 */
public class SupportAction implements Serializable {

    /**
     * A free String here, unlike the SupportActionType enum the other SupportAction uses.
     */
    private String actionId;
    private String itemTitle;
    private ActionIcon icon;
    /**
     * Null when action_info is absent; the nested object is kept as parsed.
     */
    private SupportActionItem actionInfo;
    private String description;

    @JsonCreator
    public SupportAction(@JsonProperty("action_id") String actionId,
                         @JsonProperty("list_item_title") String itemTitle,
                         @JsonProperty("icon") ActionIcon icon,
                         @JsonProperty("action_info") SupportActionItem actionInfo,
                         @JsonProperty("description") String description) {
        this.actionId = actionId;
        this.itemTitle = itemTitle;
        this.icon = icon;
        this.actionInfo = actionInfo;
        this.description = description;
    }

    @JsonProperty("action_id")
    public String getActionId() {
        return actionId;
    }

    @JsonProperty("list_item_title")
    public String getItemTitle() {
        return itemTitle;
    }

    @JsonProperty("icon")
    public ActionIcon getIcon() {
        return icon;
    }

    @JsonProperty("action_info")
    public SupportActionItem getActionInfo() {
        return actionInfo;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }
}
