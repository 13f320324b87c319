/*
 * Holds what the client shows after a ride ends: a header, a sub-header, an action button title, a
 * ride summary, an action to execute and the text of a link to ride history. Jackson fills it
 * through the annotated constructor, and each getter returns its field under the same JSON key.
 * Nothing in this file changes the fields after construction.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.support.ExecuteAction;
import via.rider.frontend.entity.support.RideSummary;

/**
 * Because it implements Serializable, Java serialization of an instance walks every field. That
 * includes RideSummary and ExecuteAction, so a field type that is not serializable makes
 * writeObject throw NotSerializableException.
 */
public class RideCompletionResponse extends BaseResponse implements Serializable {
    private String mHeader;
    private String mSubHeader;
    private String mActionButtonTitle;
    private RideSummary mRideSummary;
    private ExecuteAction mExecuteAction;
    /**
     * Read from "go_to_history_text", which is a shorter key than the field name suggests.
     */
    private String mGoToRideHistoryLinkText;

    @JsonCreator
    public RideCompletionResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("header") String header,
                                  @JsonProperty("sub_header") String subHeader,
                                  @JsonProperty("action_button_title") String actionButtonTitle,
                                  @JsonProperty("ride_summary") RideSummary rideSummary,
                                  @JsonProperty("execute_action") ExecuteAction executeAction,
                                  @JsonProperty("go_to_history_text") String goToRideHistoryLinkText) {
        super(uuid);
        mHeader = header;
        mSubHeader = subHeader;
        mActionButtonTitle = actionButtonTitle;
        mRideSummary = rideSummary;
        mExecuteAction = executeAction;
        mGoToRideHistoryLinkText = goToRideHistoryLinkText;
    }

    @JsonProperty("action_button_title")
    public String getActionButtonTitle() {
        return mActionButtonTitle;
    }

    /**
     * Returns the parsed "execute_action" object as stored. It may be null when the reply has no
     * such key.
     */
    @JsonProperty("execute_action")
    public ExecuteAction getExecuteAction() {
        return mExecuteAction;
    }

    @JsonProperty("go_to_history_text")
    public String getGoToRideHistoryLinkText() {
        return mGoToRideHistoryLinkText;
    }

    @JsonProperty("header")
    public String getHeader() {
        return mHeader;
    }

    @JsonProperty("ride_summary")
    public RideSummary getRideSummary() {
        return mRideSummary;
    }

    @JsonProperty("sub_header")
    public String getSubHeader() {
        return mSubHeader;
    }
}
