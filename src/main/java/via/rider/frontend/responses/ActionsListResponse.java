/*
 * Holds a server reply that carries a list of support actions under "actions_list". The uuid goes
 * to BaseResponse, and the list is stored and returned unchanged under the same JSON name.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.support.SupportAction;

public class ActionsListResponse extends BaseResponse {
    private List<SupportAction> mActions;

    public ActionsListResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("actions_list") List<SupportAction> actions) {
        super(uuid);

        mActions = actions;
    }

    @JsonProperty("actions_list")
    public List<SupportAction> getActions() {
        return mActions;
    }
}
