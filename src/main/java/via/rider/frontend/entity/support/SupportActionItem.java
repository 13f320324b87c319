/*
 * Ties a support action to its view type, to ActionParameters holding a title and a large icon,
 * and to an action data string. All three come from JSON and are returned unchanged by getters
 * that reuse the same keys.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;

/**
 * How a support action is shown and carried out.
 */
public class SupportActionItem implements Serializable {

    /**
     * Decoded into SupportActionType, so under Jackson defaults the action_view_type text must
     * match a constant name exactly, for example OpenChat.
     */
    private SupportActionType actionViewType;
    private ActionParameters actionParameters;
    /**
     * Free-form String passed through unparsed; null when the key is absent.
     */
    private String actionData;

    @JsonCreator
    public SupportActionItem(@JsonProperty("action_view_type") SupportActionType actionViewType,
                             @JsonProperty("action_parameters") ActionParameters actionParameters,
                             @JsonProperty("action_data") String actionData) {
        this.actionViewType = actionViewType;
        this.actionParameters = actionParameters;
        this.actionData = actionData;
    }

    @JsonProperty("action_view_type")
    public SupportActionType getActionViewType() {
        return actionViewType;
    }

    @JsonProperty("action_parameters")
    public ActionParameters getActionParameters() {
        return actionParameters;
    }

    @JsonProperty("action_data")
    public String getActionData() {
        return actionData;
    }

    /**
     * Immutable: both fields are final and set only by the JSON creator.
     */
    public static class ActionParameters implements Serializable {
        private final String actionViewTitle;
        private final ActionIcon supportActionBigIcon;

        /**
         * JSON key icon_id feeds a field named supportActionBigIcon of type ActionIcon.
         */
        @JsonCreator
        public ActionParameters(@JsonProperty("action_view_title") String actionViewTitle,
                                @JsonProperty("icon_id") ActionIcon supportActionBigIcon) {
            this.actionViewTitle = actionViewTitle;
            this.supportActionBigIcon = supportActionBigIcon;
        }

        public String getActionViewTitle() {
            return actionViewTitle;
        }

        public ActionIcon getSupportActionBigIcon() {
            return supportActionBigIcon;
        }
    }
}
