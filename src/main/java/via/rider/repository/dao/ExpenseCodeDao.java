/*
 * Room queries for stored expense codes, all ordered by id from highest to lowest. They offer the
 * full list as a Single and paged sources for either all codes or the codes whose name matches a
 * LIKE pattern, along with a replace-on-conflict insert and a full delete.
 */
package via.rider.repository.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import via.rider.repository.entities.ExpenseCodeEntity;

@Dao
public interface ExpenseCodeDao {

    @Query("SELECT * FROM expensecodeentity ORDER BY id DESC")
    Single<List<ExpenseCodeEntity>> getAll();

    /**
     * codeName is used as the LIKE pattern as given, so the caller adds any % wildcards; without
     * them only names equal to it match, ignoring ASCII case.
     */
    @Query("SELECT * FROM expensecodeentity WHERE expenseCodeName LIKE :codeName ORDER BY id DESC")
    DataSource.Factory<Integer, ExpenseCodeEntity> getFilteredForPaging(String codeName);

    @Query("SELECT * FROM expensecodeentity ORDER BY id DESC")
    DataSource.Factory<Integer, ExpenseCodeEntity> getAllForPaging();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(ExpenseCodeEntity reports);

    @Query("DELETE FROM expensecodeentity")
    void deleteAll();
}
