/*
 * Carries a header text and the list of support actions shown under it. Jackson builds it through
 * the constructor, mapping header_for_actions to the header and action_list to the list. The list
 * is annotated on both field and getter, which name one shared property.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.support.action.SupportAction;

public class SupportActionsResponse extends BaseResponse {

    private String mHeaderText;

    @JsonProperty("action_list")
    private List<SupportAction> mSupportActionsList;

    @JsonCreator
    public SupportActionsResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("header_for_actions") String headerText,
                                  @JsonProperty("action_list") List<SupportAction> actionList) {
        super(uuid);
        mHeaderText = headerText;
        mSupportActionsList = actionList;
    }

    @JsonProperty("header_for_actions")
    public String getHeaderText() {
        return mHeaderText;
    }

    @JsonProperty("action_list")
    public List<SupportAction> getSupportActionsList() {
        return mSupportActionsList;
    }
}
