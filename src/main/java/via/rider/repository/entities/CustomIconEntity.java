/*
 * An immutable Room row that maps an icon name, its primary key, to a local file path.
 * SeasonalConfigDao_Impl reads and writes these rows.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A seasonal theme icon and the local file it was downloaded to.
 */
@Entity
public class CustomIconEntity {
    @PrimaryKey
    @NonNull
    private final String name;
    /**
     * May be null. The DAO binds null as SQL NULL.
     */
    private final String filePath;

    public CustomIconEntity(@NonNull String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
