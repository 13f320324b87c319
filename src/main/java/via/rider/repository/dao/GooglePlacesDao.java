/*
 * Declares the Room queries for the cached Google places, looked up by placeId;
 * GooglePlacesDao_Impl implements them.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import via.rider.repository.entities.GooglePlaceEntity;

/**
 * Room DAO for the cache of Google place details.
 */
@Dao
public interface GooglePlacesDao {

    /**
     * A conflicting row is replaced rather than failing the insert, so saving a place again
     * refreshes its fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(GooglePlaceEntity place);

    @Query("SELECT * FROM GooglePlaceEntity WHERE placeId = :placeId")
    GooglePlaceEntity getPlace(String placeId);

    /**
     * Reads the whole cache on the calling thread; the rows are neither limited nor ordered.
     */
    @Query("SELECT * FROM GooglePlaceEntity")
    List<GooglePlaceEntity> getAllPlaces();

    @Delete
    void deletePlace(GooglePlaceEntity place);
}
