/*
 * Holds a boarding code, the instructions shown with it and a time string, read from their
 * boarding_ keys and written back under the same names; nothing is computed here.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the rider shows the driver when boarding.
 */
public class BoardingPass implements Serializable {

    private String boardingCode;
    private String boardingPassInstructions;
    /**
     * The time arrives already formatted as text from boarding_pass_time_str and is stored
     * unparsed, so no time zone or date handling happens here.
     */
    private String timeStr;

    @JsonCreator
    public BoardingPass(@JsonProperty("boarding_code") String boardingCode,
                        @JsonProperty("boarding_pass_instructions") String boardingPassInstructions,
                        @JsonProperty("boarding_pass_time_str") String timeStr) {
        this.boardingCode = boardingCode;
        this.boardingPassInstructions = boardingPassInstructions;
        this.timeStr = timeStr;
    }

    @JsonProperty("boarding_code")
    public String getBoardingCode() {
        return boardingCode;
    }

    @JsonProperty("boarding_pass_instructions")
    public String getBoardingPassInstructions() {
        return boardingPassInstructions;
    }

    @JsonProperty("boarding_pass_time_str")
    public String getTimeStr() {
        return timeStr;
    }
}
