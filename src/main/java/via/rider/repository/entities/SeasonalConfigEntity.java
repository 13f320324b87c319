/*
 * A Room row for a city's seasonal theme, keyed by version, with start and expiration values.
 * Everything except the ready flag is fixed at construction. The flag is set afterwards, both when
 * a row is read and when a caller marks the theme ready.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The seasonal theme of a city: its version, validity window and whether all of its files arrived.
 */
@Entity
public class SeasonalConfigEntity {
    @PrimaryKey
    @NonNull
    private final String version;
    private final long startDate;
    private final long expirationDate;
    /**
     * False until setReady is called. It is not a constructor argument, so SeasonalConfigDao_Impl
     * sets it after building a row.
     */
    private boolean isReady;
    private final long cityId;

    public SeasonalConfigEntity(@NonNull String version, long startDate, long expirationDate, long cityId) {
        this.version = version;
        this.startDate = startDate;
        this.expirationDate = expirationDate;
        this.cityId = cityId;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public long getCityId() {
        return cityId;
    }

    @Override
    public String toString() {
        // Prints every field, including isReady, for logging.
        return "SeasonalConfigEntity{version=" + version + ", startDate=" + startDate + ", expirationDate="
                + expirationDate + ", isReady=" + isReady + ", cityId=" + cityId + "}";
    }
}
