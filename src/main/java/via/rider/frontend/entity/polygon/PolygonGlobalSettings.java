/*
 * Holds one set of polygon drawing settings as Jackson reads them: a color string and outer and
 * inner radii, each null when its key is missing.
 */
package via.rider.frontend.entity.polygon;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PolygonGlobalSettings {

    private String color;
    /**
     * Boxed Double so an absent radius stays null instead of 0.0; callers must unbox with care.
     */
    private Double outerRadius;
    private Double innerRadius;

    @JsonCreator
    public PolygonGlobalSettings(@JsonProperty("color") String color,
                                 @JsonProperty("outer_radius") Double outerRadius,
                                 @JsonProperty("inner_radius") Double innerRadius) {
        this.color = color;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("outer_radius")
    public Double getOuterRadius() {
        return outerRadius;
    }

    @JsonProperty("inner_radius")
    public Double getInnerRadius() {
        return innerRadius;
    }
}
