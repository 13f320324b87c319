/*
 * Wraps the legs list of a directions route, read and written under the key legs.
 */
package via.rider.frontend.entity.directions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.route.Leg;

public class Route {

    private List<Leg> legs;

    @JsonCreator
    public Route(@JsonProperty("legs") List<Leg> legs) {
        // Stored as given; an absent key leaves it null, not empty.
        this.legs = legs;
    }

    @JsonProperty("legs")
    public List<Leg> getLegs() {
        return legs;
    }
}
