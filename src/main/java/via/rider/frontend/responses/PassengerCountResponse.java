/*
 * Carries the server settings for a passenger-count picker: a title, a confirmation button title,
 * a cap on total passengers and a list of passenger type options. Jackson fills every field
 * through the annotated constructor after the uuid is passed to BaseResponse. Each getter is
 * annotated with the same key, so the reply serializes back unchanged.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.profile.PassengerTypeOption;

public class PassengerCountResponse extends BaseResponse {
    private String mConfirmationButtonTitle;
    private String mTitle;
    /**
     * This is a primitive int, so under Jackson's default settings a missing
     * "maximum_total_passengers_count" key leaves 0 rather than null. Callers cannot tell an
     * absent cap from a real zero.
     */
    private int mMaximumTotalPassengersCount;
    /**
     * The list is read from the plural key "plus_one_types", and its getter returns it as is.
     */
    private List<PassengerTypeOption> mPlusOneType;

    @JsonCreator
    public PassengerCountResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("confirmation_button_title") String confirmationButtonTitle,
                                  @JsonProperty("title") String title,
                                  @JsonProperty("maximum_total_passengers_count") int maximumTotalPassengersCount,
                                  @JsonProperty("plus_one_types") List<PassengerTypeOption> plusOneType) {
        super(uuid);

        mConfirmationButtonTitle = confirmationButtonTitle;
        mTitle = title;
        mMaximumTotalPassengersCount = maximumTotalPassengersCount;
        mPlusOneType = plusOneType;
    }

    @JsonProperty("confirmation_button_title")
    public String getConfirmationButtonTitle() {
        return mConfirmationButtonTitle;
    }

    @JsonProperty("maximum_total_passengers_count")
    public int getMaximumTotalPassengersCount() {
        return mMaximumTotalPassengersCount;
    }

    @JsonProperty("plus_one_types")
    public List<PassengerTypeOption> getPlusOneType() {
        return mPlusOneType;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
