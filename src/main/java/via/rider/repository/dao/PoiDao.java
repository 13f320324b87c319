/*
 * Declares the Room queries for points of interest. A row appears in the favourites list when
 * isFavorite is 1 and on the map when isOnMap is 1. Each list comes both as a direct read and as
 * LiveData.
 */
package via.rider.repository.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.PoiEntity;

/**
 * Room DAO for the city's points of interest.
 */
@Dao
public interface PoiDao {

    /**
     * A conflicting row is replaced, so inserting a point again updates it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PoiEntity poiEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PoiEntity> poiEntities);

    @Delete
    void delete(PoiEntity poiEntity);

    @Query("DELETE FROM PoiEntity")
    void deleteAll();

    /**
     * IS 1 leaves out rows whose flag is 0 or NULL.
     */
    @Query("SELECT * from PoiEntity WHERE isFavorite is 1")
    List<PoiEntity> getFavoritePoiList();

    /**
     * The LiveData form runs the same query off the main thread and emits again whenever PoiEntity
     * changes.
     */
    @Query("SELECT * FROM PoiEntity WHERE isFavorite is 1")
    LiveData<List<PoiEntity>> getFavoritePoiListAsync();

    @Query("SELECT * from PoiEntity WHERE isOnMap is 1")
    List<PoiEntity> getMapPoiList();

    @Query("SELECT * FROM PoiEntity WHERE isOnMap is 1")
    LiveData<List<PoiEntity>> getMapPoiListAsync();

    /**
     * No filter: favourite points, map points and those that are neither.
     */
    @Query("SELECT * from PoiEntity")
    List<PoiEntity> getPoiList();

    @Query("SELECT * from PoiEntity")
    LiveData<List<PoiEntity>> getPoiListAsync();
}
