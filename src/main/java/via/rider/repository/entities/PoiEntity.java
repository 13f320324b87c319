/*
 * A Room row for a point of interest, with flags for favourites, map display and manual selection.
 * Room fills it through the no-argument constructor and the setters, and PoiType is stored through
 * StationTypeConverter. The @Ignore constructor builds a complete row in one call and turns the
 * numeric id into the string key.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.poi.PoiType;
import via.rider.repository.convertors.StationTypeConverter;

/**
 * A point of interest of the city, flagged for the favourites list and for the map.
 */
@Entity
@TypeConverters(StationTypeConverter.class)
public class PoiEntity {
    private String title;
    private double latitude;
    private double longitude;
    private String description;
    private String shortDescription;
    @PrimaryKey
    @NonNull
    private String poiId = "";
    private String detailedIdentifier;
    /**
     * These four column names differ from their field names, so raw SQL must use mPoiType,
     * isFavorite, isOnMap and isManuallySelected.
     */
    @ColumnInfo(name = "mPoiType")
    private PoiType poiType;
    @ColumnInfo(name = "isFavorite")
    private boolean favorite;
    @ColumnInfo(name = "isOnMap")
    private boolean onMap;
    @ColumnInfo(name = "isManuallySelected")
    private boolean manuallySelected;

    public PoiEntity() {
    }

    @Ignore
    public PoiEntity(String title, double latitude, double longitude, String description, String shortDescription,
                     String detailedIdentifier, Long poiId, PoiType poiType, boolean favorite, boolean onMap,
                     boolean manuallySelected) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.shortDescription = shortDescription;
        this.detailedIdentifier = detailedIdentifier;
        // String.valueOf turns 42 into "42", and a null Long into the text "null".
        this.poiId = String.valueOf(poiId);
        this.poiType = poiType;
        this.favorite = favorite;
        this.onMap = onMap;
        this.manuallySelected = manuallySelected;
    }

    /**
     * Builds a new LatLng on each call. LatLng clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(@NonNull String poiId) {
        this.poiId = poiId;
    }

    public String getDetailedIdentifier() {
        return detailedIdentifier;
    }

    public void setDetailedIdentifier(String detailedIdentifier) {
        this.detailedIdentifier = detailedIdentifier;
    }

    public PoiType getPoiType() {
        return poiType;
    }

    public void setPoiType(PoiType poiType) {
        this.poiType = poiType;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isOnMap() {
        return onMap;
    }

    public void setOnMap(boolean onMap) {
        this.onMap = onMap;
    }

    public boolean isManuallySelected() {
        return manuallySelected;
    }

    public void setManuallySelected(boolean manuallySelected) {
        this.manuallySelected = manuallySelected;
    }
}
