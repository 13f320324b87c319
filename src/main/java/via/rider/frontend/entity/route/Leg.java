/*
 * Wraps one directions leg's list of Step objects; the list is stored and returned as given, and
 * is null when steps is absent.
 */
package via.rider.frontend.entity.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Leg {

    private List<Step> steps;

    @JsonCreator
    public Leg(@JsonProperty("steps") List<Step> steps) {
        this.steps = steps;
    }

    @JsonProperty("steps")
    public List<Step> getSteps() {
        return steps;
    }
}
