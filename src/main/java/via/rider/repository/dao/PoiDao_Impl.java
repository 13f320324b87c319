/*
 * Stores and reads point-of-interest rows in the Room table PoiEntity for the PoiDao interface.
 * The constructor builds three reusable write statements on the shared RoomDatabase: an
 * insert-or-replace, a delete keyed on poiId, and a delete-all. Each write method runs one of them
 * inside its own transaction. Reads come in pairs: a blocking method that queries once and returns
 * a list, and a LiveData variant that re-runs the same query on the database's query executor
 * whenever the invalidation tracker reports a change to PoiEntity. Every read maps cursor rows to
 * new PoiEntity objects by column name, decoding mPoiType through StationTypeConverter and 0/1
 * integers into booleans.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import via.rider.repository.convertors.StationTypeConverter;
import via.rider.repository.entities.PoiEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PoiDao_Impl implements PoiDao {
  // Database shared by every adapter, statement and query below; all transactions begin and end on
  // it.
  private final RoomDatabase __db;

  // Writes whole entities; the column list in its query fixes the meaning of bind indices 1 to 11
  // in bind().
  private final EntityInsertionAdapter __insertionAdapterOfPoiEntity;

  // Matches rows on poiId alone, so the other fields of the entity passed in play no part in which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPoiEntity;

  // Room's SharedSQLiteStatement hands back one cached compiled statement when it is free, so
  // repeated deleteAll calls avoid recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoiEntity = new EntityInsertionAdapter<PoiEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing key replace that row instead of
        // failing, so inserting the same POI twice leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `PoiEntity`(`title`,`latitude`,`longitude`,`description`,`shortDescription`,`poiId`,`detailedIdentifier`,`mPoiType`,`isFavorite`,`isOnMap`,`isManuallySelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiEntity value) {
        // Nullable text fields are bound as SQL NULL rather than passed to bindString, which would
        // throw on a null value.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        // Coordinates are primitives and are always bound, never as NULL.
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShortDescription());
        }
        if (value.getPoiId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPoiId());
        }
        if (value.getDetailedIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetailedIdentifier());
        }
        // The type is stored as an integer; the reads decode it with
        // StationTypeConverter.toStation, so the two conversions must stay inverse.
        stmt.bindLong(8, StationTypeConverter.toInt(value.getPoiType()));
        final int _tmp;
        // SQLite has no boolean type, so each flag is written as 1 or 0; the reads treat any
        // nonzero value as true.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOnMap() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isManuallySelected() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    this.__deletionAdapterOfPoiEntity = new EntityDeletionOrUpdateAdapter<PoiEntity>(__db) {
      @Override
      public String createQuery() {
        // With a null poiId the placeholder gets NULL, and `poiId = NULL` is never true in SQL, so
        // no row is deleted.
        return "DELETE FROM `PoiEntity` WHERE `poiId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiEntity value) {
        // Same null handling as the insert binding, keeping bindString away from a null id.
        if (value.getPoiId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPoiId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM PoiEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(PoiEntity poiEntity) {
    // Commit only happens if setTransactionSuccessful is reached; an exception from the insert
    // skips it, and endTransaction in finally then rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPoiEntity.insert(poiEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<PoiEntity> poiEntities) {
    __db.beginTransaction();
    try {
      // The whole list goes in as one transaction, so a failure on any element rolls back the
      // elements already written. An empty list commits with no change.
      __insertionAdapterOfPoiEntity.insert(poiEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PoiEntity poiEntity) {
    __db.beginTransaction();
    try {
      // The number of rows removed is ignored; deleting an entity that is not stored completes
      // without error.
      __deletionAdapterOfPoiEntity.handle(poiEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after endTransaction, so the cached
    // statement goes back to the SharedSQLiteStatement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PoiEntity> getFavoritePoiList() {
    // `is 1` compares like `=` but never yields NULL, so rows whose isFavorite is NULL or 0 are
    // left out.
    final String _sql = "SELECT * from PoiEntity WHERE isFavorite is 1";
    // The query has no placeholders, hence zero bind arguments; the pooled query object is
    // returned in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up once by name before the loop, so the order of columns that SELECT *
      // returns does not matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
      final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
      final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
      final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PoiEntity _item;
        _item = new PoiEntity();
        // Text columns holding NULL come back as null strings, while latitude and longitude stored
        // as NULL read as 0.0 through getDouble.
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
        _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
        _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
        // Inverse of the toInt call used when binding, so a type written as an integer comes back
        // as the same value.
        _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
        final boolean _tmpIsFavorite;
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false, and a value such
        // as 2 would also give true.
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsOnMap;
        _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
        _item.setOnMap(_tmpIsOnMap);
        final boolean _tmpIsManuallySelected;
        _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
        _item.setManuallySelected(_tmpIsManuallySelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PoiEntity>> getFavoritePoiListAsync() {
    // Unlike the blocking read, this query object is acquired once and reused by every recompute
    // for the life of the LiveData.
    final String _sql = "SELECT * FROM PoiEntity WHERE isFavorite is 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute() on the query executor when the LiveData becomes active,
    // and again after each invalidate(), posting every new list to observers.
    return new ComputableLiveData<List<PoiEntity>>(__db.getQueryExecutor()) {
      // Holds the only strong reference to the observer, since the tracker keeps it weakly; losing
      // this field would let the observer be collected and updates stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PoiEntity> compute() {
        // The observer is created and registered on the first compute only; later recomputes reuse
        // it, so the tracker never gets duplicate registrations.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PoiEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to PoiEntity triggers a recompute, including changes to rows that are
              // not favorites.
              invalidate();
            }
          };
          // A weak registration keeps the tracker from holding this LiveData alive after its users
          // drop it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement is not released here because later recomputes need it again.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
          final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
          final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
          final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
          final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
          final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
          final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
          // Each recompute builds a fresh list, so a list already delivered is not changed by
          // later database writes.
          final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PoiEntity _item;
            _item = new PoiEntity();
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
            _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
            _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
            _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
            final boolean _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
            _item.setFavorite(_tmpIsFavorite);
            final boolean _tmpIsOnMap;
            _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
            _item.setOnMap(_tmpIsOnMap);
            final boolean _tmpIsManuallySelected;
            _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
            _item.setManuallySelected(_tmpIsManuallySelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement outlives this call.
          _cursor.close();
        }
      }

      // The reused query object is returned to Room's pool only when this ComputableLiveData is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<PoiEntity> getMapPoiList() {
    // Same mapping as the favorites read, with the filter on isOnMap; NULL or 0 rows are excluded.
    final String _sql = "SELECT * from PoiEntity WHERE isOnMap is 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread and blocks until every matching row is read.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
      final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
      final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
      final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
      final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PoiEntity _item;
        _item = new PoiEntity();
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
        _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
        _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
        _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsOnMap;
        _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
        _item.setOnMap(_tmpIsOnMap);
        final boolean _tmpIsManuallySelected;
        _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
        _item.setManuallySelected(_tmpIsManuallySelected);
        _result.add(_item);
      }
      // Built only from rows where isOnMap is 1, so each returned entity reports isOnMap as true.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PoiEntity>> getMapPoiListAsync() {
    // Kept for every recompute and released in finalize, as in the favorites LiveData.
    final String _sql = "SELECT * FROM PoiEntity WHERE isOnMap is 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Recomputes on the query executor each time PoiEntity changes, whether or not the changed
    // rows are on the map.
    return new ComputableLiveData<List<PoiEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PoiEntity> compute() {
        if (_observer == null) {
          // Watches the whole PoiEntity table; the isOnMap filter plays no part in deciding when
          // to recompute.
          _observer = new InvalidationTracker.Observer("PoiEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered once, weakly, and reached through the _observer field.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
          final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
          final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
          final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
          final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
          final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
          final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
          final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PoiEntity _item;
            _item = new PoiEntity();
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
            _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
            _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
            _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
            final boolean _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
            _item.setFavorite(_tmpIsFavorite);
            final boolean _tmpIsOnMap;
            _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
            _item.setOnMap(_tmpIsOnMap);
            final boolean _tmpIsManuallySelected;
            _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
            _item.setManuallySelected(_tmpIsManuallySelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Statement release waits for finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the long-lived query object to Room's pool once the LiveData is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<PoiEntity> getPoiList() {
    // No filter, so every stored POI is returned whatever its flags.
    final String _sql = "SELECT * from PoiEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocks the calling thread for the full table scan.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
      final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
      final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
      final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
      final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
      final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PoiEntity _item;
        _item = new PoiEntity();
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
        _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
        _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
        _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
        final boolean _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsOnMap;
        _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
        _item.setOnMap(_tmpIsOnMap);
        final boolean _tmpIsManuallySelected;
        _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
        _item.setManuallySelected(_tmpIsManuallySelected);
        _result.add(_item);
      }
      // Returns rows in the order SQLite yields them; the query has no ORDER BY, so no order is
      // guaranteed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PoiEntity>> getPoiListAsync() {
    // One query object serves every recompute of this LiveData and is released only in finalize.
    final String _sql = "SELECT * from PoiEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full table again after each change to PoiEntity, so each insert, delete or
    // deleteAll leads to a new list.
    return new ComputableLiveData<List<PoiEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PoiEntity> compute() {
        if (_observer == null) {
          // Observes the same single table the query reads.
          _observer = new InvalidationTracker.Observer("PoiEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration, so this LiveData is not held alive by the tracker.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reads with the shared statement, which holds no bind arguments.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
          final int _cursorIndexOfPoiId = _cursor.getColumnIndexOrThrow("poiId");
          final int _cursorIndexOfDetailedIdentifier = _cursor.getColumnIndexOrThrow("detailedIdentifier");
          final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("mPoiType");
          final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
          final int _cursorIndexOfIsOnMap = _cursor.getColumnIndexOrThrow("isOnMap");
          final int _cursorIndexOfIsManuallySelected = _cursor.getColumnIndexOrThrow("isManuallySelected");
          final List<PoiEntity> _result = new ArrayList<PoiEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PoiEntity _item;
            _item = new PoiEntity();
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
            _item.setPoiId(_cursor.getString(_cursorIndexOfPoiId));
            _item.setDetailedIdentifier(_cursor.getString(_cursorIndexOfDetailedIdentifier));
            _item.setPoiType(StationTypeConverter.toStation(_cursor.getInt(_cursorIndexOfPoiType)));
            final boolean _tmpIsFavorite;
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
            _item.setFavorite(_tmpIsFavorite);
            final boolean _tmpIsOnMap;
            _tmpIsOnMap = _cursor.getInt(_cursorIndexOfIsOnMap) != 0;
            _item.setOnMap(_tmpIsOnMap);
            final boolean _tmpIsManuallySelected;
            _tmpIsManuallySelected = _cursor.getInt(_cursorIndexOfIsManuallySelected) != 0;
            _item.setManuallySelected(_tmpIsManuallySelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor closed on every run, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement held for all recomputes of this LiveData.
        _statement.release();
      }
    }.getLiveData();
  }
}
