/*
 * JSON model of one selectable series type, together with the display title and subtitle supplied
 * in the payload.
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RecurringSeriesOption implements Serializable {

    private RecurringSeriesType mType;
    private String mTitle;
    private String mSubTitle;

    @JsonCreator
    public RecurringSeriesOption(
            @JsonProperty("type") RecurringSeriesType type,
            @JsonProperty("title") String title,
            @JsonProperty("subtitle") String subTitle) {
        mType = type;
        mTitle = title;
        mSubTitle = subTitle;
    }

    @JsonProperty("subtitle")
    public String getSubTitle() {
        return mSubTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty("type")
    public RecurringSeriesType getType() {
        return mType;
    }

    /**
     * Excluded from JSON so the derived flag is not written out as a oneTimeType property. It is
     * true only when the type is OT, and false for D, W or null.
     */
    @JsonIgnore
    public boolean isOneTimeType(){
        return RecurringSeriesType.OT.equals(mType);
    }
}
