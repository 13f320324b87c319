/*
 * Holds the data returned for ride feedback: the ride supplier, feedback info and a list of
 * FeedbackStarsDetails. Jackson builds it through the constructor, and the getters write the same
 * keys back. The star list is read from and written to stars_details, not a key that matches the
 * field name.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.FeedbackInfo;
import via.rider.frontend.entity.ride.FeedbackStarsDetails;
import via.rider.frontend.entity.ride.RideSupplier;

public class RideFeedbackResponse extends BaseResponse {

    private RideSupplier mRideSupplier;

    private FeedbackInfo mFeedbackInfo;

    private List<FeedbackStarsDetails> mFeedbackStarsDetailsList;

    /**
     * A key missing from the JSON leaves its field null. The star list is stored as given, so the
     * getter returns it in the order the server sent.
     */
    @JsonCreator
    public RideFeedbackResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("ride_supplier") RideSupplier rideSupplier,
                                @JsonProperty("feedback_info") FeedbackInfo feedbackInfo,
                                @JsonProperty("stars_details") List<FeedbackStarsDetails>
                                        feedbackStarsDetailsList) {
        super(uuid);
        mRideSupplier = rideSupplier;
        mFeedbackInfo = feedbackInfo;
        mFeedbackStarsDetailsList = feedbackStarsDetailsList;
    }

    @JsonProperty("feedback_info")
    public FeedbackInfo getFeedbackInfo() {
        return mFeedbackInfo;
    }

    @JsonProperty("stars_details")
    public List<FeedbackStarsDetails> getFeedbackStarsDetailsList() {
        return mFeedbackStarsDetailsList;
    }

    @JsonProperty("ride_supplier")
    public RideSupplier getRideSupplier() {
        return mRideSupplier;
    }
}
