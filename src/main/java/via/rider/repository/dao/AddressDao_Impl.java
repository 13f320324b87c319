/*
 * Implements AddressDao on a RoomDatabase with explicit SQL, parameter binding and cursor mapping.
 * The constructor prepares one insertion adapter per entity and one reusable delete statement per
 * delete query. Each write method runs its single statement inside a transaction that commits only
 * if setTransactionSuccessful is reached. Reads acquire a RoomSQLiteQuery and map each cursor row
 * onto an entity by column index. The pickup and dropoff list reads wrap the query in a Single, so
 * it runs only when subscribed.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
    // Database that supplies every transaction, query and prepared statement in this class.
    private final RoomDatabase __db;

    // Used by insertAll; it binds the five AddressEntity columns in the order named in its INSERT
    // statement.
    private final EntityInsertionAdapter __insertionAdapterOfAddressEntity;

    private final EntityInsertionAdapter __insertionAdapterOfAutoCompleteSearchTermEntity;

    // Each SharedSQLiteStatement holds one fixed delete query, so its compiled statement can be
    // acquired, run and released again on later calls instead of being rebuilt every time.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPickupList;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllDopoffList;

    private final SharedSQLiteStatement __preparedStmtOfDeletePickupSearchTerm;

    private final SharedSQLiteStatement __preparedStmtOfDeleteDropoffSearchTerm;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearchTerms;

    public AddressDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAutoCompleteSearchTermEntity = new EntityInsertionAdapter<AutoCompleteSearchTermEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE matches the REPLACE strategy on saveAndReplaceSearchTerm: a
                // row that clashes on a unique key is deleted and the new row is written.
                return "INSERT OR REPLACE INTO `AutoCompleteSearchTermEntity`(`searchTerm`,`autoCompleteAddressType`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutoCompleteSearchTermEntity value) {
                // A null term is bound explicitly as SQL NULL rather than passed to bindString.
                if (value.getSearchTerm() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSearchTerm());
                }
                // The type is bound as a long; 0 and 1 are the values the pickup and dropoff
                // queries select on.
                stmt.bindLong(2, value.getAutoCompleteAddressType());
            }
        };
        this.__insertionAdapterOfAddressEntity = new EntityInsertionAdapter<AddressEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AddressEntity`(`latitude`,`longitude`,`name`,`placeId`,`addressType`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
                // Parameter indexes start at 1 and follow the column list of the INSERT statement,
                // so reordering either side puts values into the wrong columns.
                stmt.bindDouble(1, value.getLatitude());
                stmt.bindDouble(2, value.getLongitude());
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                // Name and placeId may be null and are then bound as NULL; latitude, longitude and
                // type are bound without a null check.
                if (value.getPlaceId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPlaceId());
                }
                stmt.bindLong(5, value.getAddressType());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addressentity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllPickupList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addressentity WHERE addressType == 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllDopoffList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addressentity WHERE addressType == 1";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePickupSearchTerm = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteDropoffSearchTerm = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllSearchTerms = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM autocompletesearchtermentity";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<AddressEntity> addresses) {
        // The whole list is inserted in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the batch back, so no
        // partial list is kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAddressEntity.insert(addresses);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void saveAndReplaceSearchTerm(AutoCompleteSearchTermEntity
                                             autoCompleteSearchTermEntity) {
        // Same transaction pattern for one search term, so a failed write leaves the previous row
        // in place.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAutoCompleteSearchTermEntity.insert(autoCompleteSearchTermEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so the shared statement goes back to its holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which is discarded here;
            // deleting from an empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAllPickupList() {
        // Deletes only type 0 address rows, with the same acquire, transaction and release order
        // as deleteAll.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPickupList.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllPickupList.release(_stmt);
        }
    }

    @Override
    public void deleteAllDopoffList() {
        // Deletes only type 1 address rows, in the same order of steps.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDopoffList.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllDopoffList.release(_stmt);
        }
    }

    @Override
    public void deletePickupSearchTerm() {
        // Clears the stored type 0 search term; type 1 terms and all addresses stay.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePickupSearchTerm.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletePickupSearchTerm.release(_stmt);
        }
    }

    @Override
    public void deleteDropoffSearchTerm() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDropoffSearchTerm.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteDropoffSearchTerm.release(_stmt);
        }
    }

    @Override
    public void deleteAllSearchTerms() {
        // Clears search terms of every type with one statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearchTerms.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllSearchTerms.release(_stmt);
        }
    }

    @Override
    public List<AddressEntity> getAll() {
        final String _sql = "SELECT * FROM addressentity";
        // The second argument is the number of bind arguments, 0 here because the SQL has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if a named column is absent from the result.
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfAddressType = _cursor.getColumnIndexOrThrow("addressType");
            // The list is presized to the row count, and an empty table gives an empty list, never
            // null.
            final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressEntity _item;
                _item = new AddressEntity();
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setPlaceId(_cursor.getString(_cursorIndexOfPlaceId));
                _item.setAddressType(_cursor.getInt(_cursorIndexOfAddressType));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released in finally, whether mapping
            // succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<List<AddressEntity>> getDropoffList() {
        final String _sql = "SELECT * FROM addressentity WHERE addressType == 1";
        // The query object is acquired now, but the cursor opens only inside call(). Nothing
        // touches the database until the Single is subscribed, and each subscription runs the
        // query again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<AddressEntity>>() {
            @Override
            public List<AddressEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
                    final int _cursorIndexOfAddressType = _cursor.getColumnIndexOrThrow("addressType");
                    final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AddressEntity _item;
                        _item = new AddressEntity();
                        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setPlaceId(_cursor.getString(_cursorIndexOfPlaceId));
                        _item.setAddressType(_cursor.getInt(_cursorIndexOfAddressType));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object stays held so that a later
                    // subscription can run it again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is released when the Callable is finalized rather than after
                // each run, which is what lets repeated subscriptions reuse it.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<AddressEntity>> getPickupList() {
        final String _sql = "SELECT * FROM addressentity WHERE addressType == 0";
        // Same deferred pattern as getDropoffList, selecting type 0 rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<AddressEntity>>() {
            @Override
            public List<AddressEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
                    final int _cursorIndexOfAddressType = _cursor.getColumnIndexOrThrow("addressType");
                    final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AddressEntity _item;
                        _item = new AddressEntity();
                        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setPlaceId(_cursor.getString(_cursorIndexOfPlaceId));
                        _item.setAddressType(_cursor.getInt(_cursorIndexOfAddressType));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public AutoCompleteSearchTermEntity getPickupSavedSearchTerm() {
        final String _sql = "SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchTerm = _cursor.getColumnIndexOrThrow("searchTerm");
            final int _cursorIndexOfAutoCompleteAddressType = _cursor.getColumnIndexOrThrow("autoCompleteAddressType");
            final AutoCompleteSearchTermEntity _result;
            // Only the first matching row is read, and any further type 0 rows are ignored. With
            // no row the method returns null, so callers have to check for it.
            if (_cursor.moveToFirst()) {
                final String _tmpSearchTerm;
                _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
                final int _tmpAutoCompleteAddressType;
                _tmpAutoCompleteAddressType = _cursor.getInt(_cursorIndexOfAutoCompleteAddressType);
                // Built through the two-argument constructor from the term and the type read from
                // the row, not through setters.
                _result = new AutoCompleteSearchTermEntity(_tmpSearchTerm, _tmpAutoCompleteAddressType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AutoCompleteSearchTermEntity getDropoffSavedSearchTerm() {
        final String _sql = "SELECT * FROM autocompletesearchtermentity WHERE autoCompleteAddressType == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchTerm = _cursor.getColumnIndexOrThrow("searchTerm");
            final int _cursorIndexOfAutoCompleteAddressType = _cursor.getColumnIndexOrThrow("autoCompleteAddressType");
            final AutoCompleteSearchTermEntity _result;
            // Same single-row read as the pickup version, for type 1 rows.
            if (_cursor.moveToFirst()) {
                final String _tmpSearchTerm;
                _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
                final int _tmpAutoCompleteAddressType;
                _tmpAutoCompleteAddressType = _cursor.getInt(_cursorIndexOfAutoCompleteAddressType);
                _result = new AutoCompleteSearchTermEntity(_tmpSearchTerm, _tmpAutoCompleteAddressType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
