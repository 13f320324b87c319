/*
 * Carries one point of interest as Jackson builds it from the server's JSON, with the kind kept as
 * the raw integer and the display flags nested in DisplayConfiguration. Every getter repeats the
 * key its constructor parameter reads, so a written object uses the server's names. Nothing
 * changes after construction; the object is read only through its getters.
 */
package via.rider.frontend.entity.poi;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.Coordinates;

/**
 * A point of interest the server marks on the map.
 */
public class PointOfInterest {

    private Long id;
    private String title;
    private String description;
    private String shortDescription;
    private String detailedIdentifier;
    /**
     * Raw kind index; PoiType.safeParseInt turns it into a constant, giving GENERAL for null or an
     * out-of-range number such as 7.
     */
    private Integer poiType;
    private Coordinates location;
    /**
     * Null when display_configuration is absent, so reading isFavorite or isOnMap through it needs
     * a null check first.
     */
    private DisplayConfiguration poiDisplayConfiguration;
    /**
     * Primitive, so a missing is_manually_selected key leaves it false rather than null.
     */
    private boolean manuallySelected;

    @JsonCreator
    public PointOfInterest(@JsonProperty("id") Long id,
                           @JsonProperty("title") String title,
                           @JsonProperty("description") String description,
                           @JsonProperty("short_description") String shortDescription,
                           @JsonProperty("detailed_point_identifier") String detailedIdentifier,
                           @JsonProperty("type") Integer poiType,
                           @JsonProperty("location") Coordinates location,
                           @JsonProperty("display_configuration") DisplayConfiguration poiDisplayConfiguration,
                           @JsonProperty("is_manually_selected") boolean manuallySelected) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.shortDescription = shortDescription;
        this.detailedIdentifier = detailedIdentifier;
        this.poiType = poiType;
        this.location = location;
        this.poiDisplayConfiguration = poiDisplayConfiguration;
        this.manuallySelected = manuallySelected;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("short_description")
    public String getShortDescription() {
        return shortDescription;
    }

    @JsonProperty("detailed_point_identifier")
    public String getDetailedIdentifier() {
        return detailedIdentifier;
    }

    @JsonProperty("type")
    public Integer getPoiType() {
        return poiType;
    }

    @JsonProperty("location")
    public Coordinates getLocation() {
        return location;
    }

    @JsonProperty("display_configuration")
    public DisplayConfiguration getPoiDisplayConfiguration() {
        return poiDisplayConfiguration;
    }

    @JsonProperty("is_manually_selected")
    public boolean isManuallySelected() {
        return manuallySelected;
    }

    /**
     * Holds the two display flags, read from is_favorite and is_on_map and fixed once built.
     */
    public static class DisplayConfiguration {
        private final boolean favorite;
        private final boolean onMap;

        /**
         * Both parameters are primitive booleans, so a configuration object that lacks either key
         * sets that flag to false.
         */
        @JsonCreator
        public DisplayConfiguration(@JsonProperty("is_favorite") boolean favorite, @JsonProperty("is_on_map") boolean onMap) {
            this.favorite = favorite;
            this.onMap = onMap;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public boolean isOnMap() {
            return onMap;
        }
    }
}
