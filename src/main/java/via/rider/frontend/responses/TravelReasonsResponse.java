/*
 * Holds a dialog title and the travel reasons listed under it, both final and set once through the
 * Jackson constructor. The title comes from travel_reasons_dialog_title and the list from
 * travel_reasons. A missing key leaves that field null for good, and the list is kept exactly as
 * passed.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.TravelReasonDetails;

public class TravelReasonsResponse extends BaseResponse {

    private final String mDialogTitle;

    private final List<TravelReasonDetails> mTravelReasonDetailsList;

    @JsonCreator
    public TravelReasonsResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("travel_reasons_dialog_title") String dialogTitle,
                                 @JsonProperty("travel_reasons") List<TravelReasonDetails>
                                         travelReasonDetailsList) {
        super(uuid);
        mDialogTitle = dialogTitle;
        mTravelReasonDetailsList = travelReasonDetailsList;
    }

    @JsonProperty("travel_reasons_dialog_title")
    public String getDialogTitle() {
        return mDialogTitle;
    }

    @JsonProperty("travel_reasons")
    public List<TravelReasonDetails> getTravelReasonDetailsList() {
        return mTravelReasonDetailsList;
    }
}
