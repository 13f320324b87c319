/*
 * JSON model of one passenger type option: its id, a current passenger count, optional minimum and
 * maximum counts and optional title, subtitle and icon text. Every value comes from the Jackson
 * creator. Only the current count changes afterwards, through its setter, while the limits stay
 * fixed. This is also the element type of the plus-one list in PrescheduledRideDetails.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PassengerTypeOption implements Cloneable, Serializable {
    /**
     * These are primitive long and int, so a missing id or current_passengers_count key reads as
     * 0.
     */
    private long mId;
    private int mCurrentPassengersCount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("maximum_passengers_count")
    private Integer mMaxPassengersCount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("minimum_passengers_count")
    private Integer mMinPassengersCount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("subtitle")
    private String mSubtitle;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    private String mTitle;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("icon")
    private String mIcon;

    @JsonCreator
    public PassengerTypeOption(
            @JsonProperty("id") long id,
            @JsonProperty("current_passengers_count") int currentPassengersCount,
            @JsonProperty("maximum_passengers_count") Integer maxPassengersCount,
            @JsonProperty("minimum_passengers_count") Integer minPassengersCount,
            @JsonProperty("subtitle") String subtitle,
            @JsonProperty("title") String title,
            @JsonProperty("icon") String icon) {
        mId = id;
        mCurrentPassengersCount = currentPassengersCount;
        mMaxPassengersCount = maxPassengersCount;
        mMinPassengersCount = minPassengersCount;
        mSubtitle = subtitle;
        mTitle = title;
        mIcon = icon;
    }

    @JsonProperty("current_passengers_count")
    public int getCurrentPassengersCount() {
        return mCurrentPassengersCount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("icon")
    public String getIcon() {
        return mIcon;
    }

    @JsonProperty("id")
    public long getId() {
        return mId;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("maximum_passengers_count")
    public Integer getMaxPassengersCount() {
        return mMaxPassengersCount;
    }

    /**
     * Substitutes 0 for a missing minimum, so callers never see null here. Because Jackson
     * serializes through this getter, an absent minimum is written back as 0 instead of being
     * omitted.
     */
    @JsonProperty("minimum_passengers_count")
    public Integer getMinPassengersCount() {
        return mMinPassengersCount != null ? mMinPassengersCount : 0;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("subtitle")
    public String getSubtitle() {
        return mSubtitle;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    /**
     * Replaces the count in place, so every holder of this instance sees the new value.
     */
    public void setCurrentPassengersCount(int currentPassengersCount) {
        mCurrentPassengersCount = currentPassengersCount;
    }
}
