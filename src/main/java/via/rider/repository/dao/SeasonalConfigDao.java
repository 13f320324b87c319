/*
 * Declares the Room queries behind SeasonalConfigRepository: one config row plus custom icons and
 * colours, each addressed by name. Icons and colours are stored and deleted independently of the
 * config row.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

/**
 * Room DAO for the seasonal theme: its config row, custom icons and custom colours.
 */
@Dao
public interface SeasonalConfigDao {

    /**
     * Without ORDER BY, LIMIT 1 returns any one row when several exist, so
     * SeasonalConfigRepository.insertOrUpdate deletes rows of other versions first; the result is
     * null when the table is empty.
     */
    @Query("SELECT * FROM SeasonalConfigEntity LIMIT 1")
    SeasonalConfigEntity getSeasonalConfig();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(SeasonalConfigEntity config);

    @Query("DELETE FROM SeasonalConfigEntity")
    void deleteSeasonalConfigs();

    /**
     * Returns null when no icon has that name; SeasonalConfigRepository queries by MarkerIcon
     * constant names.
     */
    @Query("SELECT * FROM CustomIconEntity WHERE name = :name")
    CustomIconEntity getCustomIcon(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(CustomIconEntity icon);

    @Query("DELETE FROM CustomIconEntity WHERE name = :name")
    void deleteCustomIcon(String name);

    /**
     * Used by SeasonalConfigRepository.clear to find the files to delete before the rows are
     * removed.
     */
    @Query("SELECT * FROM CustomIconEntity")
    List<CustomIconEntity> getCustomIcons();

    @Query("DELETE FROM CustomIconEntity")
    void deleteCustomIcons();

    /**
     * Returns null for an unknown name, which makes SeasonalConfigRepository fall back to the
     * bundled colour.
     */
    @Query("SELECT * FROM CustomColorEntity WHERE name = :name")
    CustomColorEntity getCustomColor(String name);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(CustomColorEntity color);

    @Query("DELETE FROM CustomColorEntity WHERE name = :name")
    void deleteCustomColor(String name);

    @Query("DELETE FROM CustomColorEntity")
    void deleteCustomColors();
}
