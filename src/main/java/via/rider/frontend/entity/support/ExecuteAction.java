/*
 * Describes an action to run: a type from ActionDetailsType plus a Parameters object carrying a
 * url, a driver phone number and a support email. Both are read from JSON; which parameter a given
 * type uses is not enforced here, so all three may be present or null.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExecuteAction implements Serializable {

    /**
     * With Jackson's default enum handling, the JSON type string must equal a constant name
     * exactly, or parsing fails.
     */
    private ActionDetailsType actionDetailsType;
    private Parameters executeActionParameters;

    @JsonCreator
    public ExecuteAction(@JsonProperty("type") ActionDetailsType actionDetailsType,
                         @JsonProperty("action_parameters") Parameters executeActionParameters) {
        this.actionDetailsType = actionDetailsType;
        this.executeActionParameters = executeActionParameters;
    }

    @JsonProperty("type")
    public ActionDetailsType getActionDetailsType() {
        return actionDetailsType;
    }

    @JsonProperty("action_parameters")
    public Parameters getExecuteActionParameters() {
        return executeActionParameters;
    }

    /**
     * Constant names double as the accepted JSON values for the type key.
     */
    public enum ActionDetailsType {
        ActionDetailsWeb, ActionDetailsCall, ActionDetailsEmail, ActionDetailsServer
    }

    /**
     * Immutable once built: final fields set only by its JSON creator.
     */
    public static class Parameters implements Serializable {
        private final String url;
        private final String driverPhoneNumber;
        private final String supportEmail;

        @JsonCreator
        public Parameters(@JsonProperty("url") String url,
                          @JsonProperty("driver_phone_number") String driverPhoneNumber,
                          @JsonProperty("support_email") String supportEmail) {
            this.url = url;
            this.driverPhoneNumber = driverPhoneNumber;
            this.supportEmail = supportEmail;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Null unless the JSON supplied driver_phone_number.
         */
        public String getDriverPhoneNumber() {
            return driverPhoneNumber;
        }

        public String getSupportEmail() {
            return supportEmail;
        }
    }
}
