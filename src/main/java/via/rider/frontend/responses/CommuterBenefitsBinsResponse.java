/*
 * Carries the list of strings found under commuter_benefits_bins, which Jackson reads through the
 * constructor and the getter returns unchanged. If the key is absent, the list is null rather than
 * empty.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CommuterBenefitsBinsResponse extends BaseResponse{

    private List<String> mCBBins;

    @JsonCreator
    public CommuterBenefitsBinsResponse(@JsonProperty("uuid") String uuid,
                                        @JsonProperty("commuter_benefits_bins") List<String> cbBins) {
        super(uuid);
        mCBBins = cbBins;
    }

    @JsonProperty("commuter_benefits_bins")
    public List<String> getCBBins() {
        return mCBBins;
    }
}
