/*
 * Series types that are serialized and read as their exact constant names, such as "OT".
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum RecurringSeriesType implements Serializable {
    OT, D, W;

    @JsonValue
    public String getValue() {
        return this.name();
    }
}
