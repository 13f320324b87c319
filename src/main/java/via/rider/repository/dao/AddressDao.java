/*
 * Room data access for saved addresses and for the last autocomplete search term. Both tables are
 * split by a type column: rows with 0 are read and cleared by the pickup methods, and rows with 1
 * by the dropoff methods. Inserts replace conflicting rows, and the two list reads return RxJava
 * Singles.
 */
package via.rider.repository.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;

@Dao
public interface AddressDao {

    @Query("SELECT * FROM addressentity")
    List<AddressEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AddressEntity> addresses);

    @Query("DELETE FROM addressentity")
    void deleteAll();

    /**
     * Removes only type 0 address rows and leaves dropoff rows and all search terms untouched.
     */
    @Query("DELETE FROM addressentity WHERE addressType == 0")
    void deleteAllPickupList();

    @Query("DELETE FROM addressentity WHERE addressType == 1")
    void deleteAllDopoffList();

    @Query("SELECT * FROM addressentity WHERE addressType == 1")
    Single<List<AddressEntity>> getDropoffList();

    @Query("SELECT * FROM addressentity WHERE addressType == 0")
    Single<List<AddressEntity>> getPickupList();

    @Query("DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0")
    void deletePickupSearchTerm();

    @Query("DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1")
    void deleteDropoffSearchTerm();

    @Query("DELETE FROM autocompletesearchtermentity")
    void deleteAllSearchTerms();

    /**
     * Replace on conflict lets a new term overwrite the stored row when their primary keys
     * collide.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAndReplaceSearchTerm(AutoCompleteSearchTermEntity autoCompleteSearchTermEntity);

    /**
     * Returns one entity rather than a list, so only the first matching row is used, and the
     * result is null when none is stored.
     */
    @Query("SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0")
    AutoCompleteSearchTermEntity getPickupSavedSearchTerm();

    @Query("SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1")
    AutoCompleteSearchTermEntity getDropoffSavedSearchTerm();
}
