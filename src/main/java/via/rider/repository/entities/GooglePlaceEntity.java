/*
 * A Room row for a Google place details result: its id, name, point and the time it was cached.
 * The PlaceResult constructor fills these from the response and stamps the current time.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.places.PlaceResult;

/**
 * A cached Google place details result, stamped with the time it was stored.
 */
@Entity
public class GooglePlaceEntity {
    @PrimaryKey
    @NonNull
    private String placeId;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when the entity is built
     * from a PlaceResult.
     */
    private long updatedAt;

    public GooglePlaceEntity(@NonNull String placeId, String name, double latitude, double longitude, long updatedAt) {
        this.placeId = placeId;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedAt = updatedAt;
    }

    @Ignore
    public GooglePlaceEntity(PlaceResult result) {
        // The point starts at 0,0 and is replaced only when both the geometry and its location are
        // present. A result without them is stored at 0,0.
        this(result.getPlaceId(), result.getName(), 0, 0, System.currentTimeMillis());
        if (result.getGeometry() != null && result.getGeometry().getLocation() != null) {
            Coordinates location = result.getGeometry().getLocation();
            latitude = location.getLat();
            longitude = location.getLng();
        }
    }

    @NonNull
    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
