/*
 * An immutable Room row that maps a colour name, its primary key, to a value string.
 * SeasonalConfigDao_Impl reads and writes these rows.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A seasonal theme colour by button colour name.
 */
@Entity
public class CustomColorEntity {
    @PrimaryKey
    @NonNull
    private final String name;
    /**
     * May be null. The DAO binds null as SQL NULL.
     */
    private final String value;

    public CustomColorEntity(@NonNull String name, String value) {
        this.name = name;
        this.value = value;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
