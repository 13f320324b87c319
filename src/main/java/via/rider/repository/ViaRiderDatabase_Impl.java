/*
 * Implements the abstract ViaRiderDatabase for Room by supplying an open helper whose callback
 * builds the full version-9 schema on a new file. After migrations, the same callback compares
 * each table's real columns and indexes with the expected layout and throws if any differ. It also
 * registers the eight entity tables with the invalidation tracker, empties them all in one
 * transaction on request, and lazily builds one DAO of each type. The migrations in
 * ViaRiderDatabaseManager must leave every table exactly as validateMigration expects, or the open
 * fails and the manager deletes and rebuilds the file.
 */
package via.rider.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import via.rider.repository.dao.AddressDao;
import via.rider.repository.dao.AddressDao_Impl;
import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.dao.ExpenseCodeDao_Impl;
import via.rider.repository.dao.GooglePlacesDao;
import via.rider.repository.dao.GooglePlacesDao_Impl;
import via.rider.repository.dao.PoiDao;
import via.rider.repository.dao.PoiDao_Impl;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.dao.SeasonalConfigDao_Impl;

@SuppressWarnings("unchecked")
public final class ViaRiderDatabase_Impl extends ViaRiderDatabase {
  /**
   * Each DAO field is volatile so the unlocked first check in its getter sees a fully built
   * instance published by another thread; each stays null until its getter is first called.
   */
  private volatile AddressDao _addressDao;

  private volatile SeasonalConfigDao _seasonalConfigDao;

  private volatile ExpenseCodeDao _expenseCodeDao;

  private volatile PoiDao _poiDao;

  private volatile GooglePlacesDao _googlePlacesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(9) is the schema version this database claims. RoomOpenHelper compares it with the
    // version stored in the file to decide between creating tables, running migrations or opening
    // as is. The two strings passed after the delegate are the identity hashes Room checks against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Builds the whole current schema in one pass on a new file, without going through any of
        // the migration steps.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddressEntity` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `placeId` TEXT, `addressType` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SeasonalConfigEntity` (`version` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `expirationDate` INTEGER NOT NULL, `isReady` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, PRIMARY KEY(`version`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomIconEntity` (`name` TEXT NOT NULL, `filePath` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomColorEntity` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AutoCompleteSearchTermEntity` (`searchTerm` TEXT NOT NULL, `autoCompleteAddressType` INTEGER NOT NULL, PRIMARY KEY(`searchTerm`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GooglePlaceEntity` (`placeId` TEXT NOT NULL, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`placeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExpenseCodeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expenseCodeName` TEXT NOT NULL)");
        // The index name matches the one MIGRATION_4_5 creates and the one validateMigration
        // expects, so new and upgraded files end with the same index.
        _db.execSQL("CREATE UNIQUE INDEX `index_ExpenseCodeEntity_expenseCodeName` ON `ExpenseCodeEntity` (`expenseCodeName`)");
        // This column set for PoiEntity is what the 5→6 through 8→9 migrations must reproduce. The
        // Column entries in validateMigration record only name, type, NOT NULL and primary-key
        // position for each column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PoiEntity` (`title` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `description` TEXT, `shortDescription` TEXT, `poiId` TEXT NOT NULL, `detailedIdentifier` TEXT, `mPoiType` INTEGER, `isFavorite` INTEGER NOT NULL, `isOnMap` INTEGER NOT NULL, `isManuallySelected` INTEGER NOT NULL, PRIMARY KEY(`poiId`))");
        // room_master_table keeps a single row, id 42, holding the schema identity hash. Room
        // reads it on open to detect a file whose schema does not belong to this class; INSERT OR
        // REPLACE keeps it at one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"165a043808954d5af143e9b88ad06173\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the eight entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `AddressEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SeasonalConfigEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomIconEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomColorEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AutoCompleteSearchTermEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `GooglePlaceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ExpenseCodeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PoiEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback objects registered on the builder and is null
        // when none were added; each one is told after the tables are created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened connection is stored first so the invalidation tracker and the callbacks
        // below work against it. The tracker setup hooks change tracking onto this connection so
        // observers learn of writes to the eight tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAddressEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsAddressEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsAddressEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        // Primary-key position 1 marks name as the single key column, and 0 on the other columns
        // keeps them out of the key.
        _columnsAddressEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsAddressEntity.put("placeId", new TableInfo.Column("placeId", "TEXT", false, 0));
        _columnsAddressEntity.put("addressType", new TableInfo.Column("addressType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressEntity = new TableInfo("AddressEntity", _columnsAddressEntity, _foreignKeysAddressEntity, _indicesAddressEntity);
        final TableInfo _existingAddressEntity = TableInfo.read(_db, "AddressEntity");
        // The message lists the expected and found layouts side by side, which shows which
        // migration left a table wrong. In ViaRiderDatabaseManager this exception reaches the
        // constructor's catch block, where the file is deleted and recreated.
        if (! _infoAddressEntity.equals(_existingAddressEntity)) {
          throw new IllegalStateException("Migration didn't properly handle AddressEntity(via.rider.repository.entities.AddressEntity).\n"
                  + " Expected:\n" + _infoAddressEntity + "\n"
                  + " Found:\n" + _existingAddressEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSeasonalConfigEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsSeasonalConfigEntity.put("version", new TableInfo.Column("version", "TEXT", true, 1));
        _columnsSeasonalConfigEntity.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
        _columnsSeasonalConfigEntity.put("expirationDate", new TableInfo.Column("expirationDate", "INTEGER", true, 0));
        _columnsSeasonalConfigEntity.put("isReady", new TableInfo.Column("isReady", "INTEGER", true, 0));
        _columnsSeasonalConfigEntity.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeasonalConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeasonalConfigEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeasonalConfigEntity = new TableInfo("SeasonalConfigEntity", _columnsSeasonalConfigEntity, _foreignKeysSeasonalConfigEntity, _indicesSeasonalConfigEntity);
        final TableInfo _existingSeasonalConfigEntity = TableInfo.read(_db, "SeasonalConfigEntity");
        // SeasonalConfigEntity must match the table MIGRATION_1_2 creates, with version as the
        // only key column and every other column NOT NULL.
        if (! _infoSeasonalConfigEntity.equals(_existingSeasonalConfigEntity)) {
          throw new IllegalStateException("Migration didn't properly handle SeasonalConfigEntity(via.rider.repository.entities.SeasonalConfigEntity).\n"
                  + " Expected:\n" + _infoSeasonalConfigEntity + "\n"
                  + " Found:\n" + _existingSeasonalConfigEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomIconEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomIconEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsCustomIconEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomIconEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomIconEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomIconEntity = new TableInfo("CustomIconEntity", _columnsCustomIconEntity, _foreignKeysCustomIconEntity, _indicesCustomIconEntity);
        final TableInfo _existingCustomIconEntity = TableInfo.read(_db, "CustomIconEntity");
        if (! _infoCustomIconEntity.equals(_existingCustomIconEntity)) {
          throw new IllegalStateException("Migration didn't properly handle CustomIconEntity(via.rider.repository.entities.CustomIconEntity).\n"
                  + " Expected:\n" + _infoCustomIconEntity + "\n"
                  + " Found:\n" + _existingCustomIconEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomColorEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsCustomColorEntity.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsCustomColorEntity.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomColorEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomColorEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomColorEntity = new TableInfo("CustomColorEntity", _columnsCustomColorEntity, _foreignKeysCustomColorEntity, _indicesCustomColorEntity);
        final TableInfo _existingCustomColorEntity = TableInfo.read(_db, "CustomColorEntity");
        // CustomColorEntity allows NULL only in value, as in MIGRATION_1_2; making value NOT NULL
        // in a migration would fail this comparison.
        if (! _infoCustomColorEntity.equals(_existingCustomColorEntity)) {
          throw new IllegalStateException("Migration didn't properly handle CustomColorEntity(via.rider.repository.entities.CustomColorEntity).\n"
                  + " Expected:\n" + _infoCustomColorEntity + "\n"
                  + " Found:\n" + _existingCustomColorEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsAutoCompleteSearchTermEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsAutoCompleteSearchTermEntity.put("searchTerm", new TableInfo.Column("searchTerm", "TEXT", true, 1));
        _columnsAutoCompleteSearchTermEntity.put("autoCompleteAddressType", new TableInfo.Column("autoCompleteAddressType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoCompleteSearchTermEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoCompleteSearchTermEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoCompleteSearchTermEntity = new TableInfo("AutoCompleteSearchTermEntity", _columnsAutoCompleteSearchTermEntity, _foreignKeysAutoCompleteSearchTermEntity, _indicesAutoCompleteSearchTermEntity);
        final TableInfo _existingAutoCompleteSearchTermEntity = TableInfo.read(_db, "AutoCompleteSearchTermEntity");
        // The expected name is mixed case while MIGRATION_2_3 creates
        // 'autocompletesearchtermentity'; SQLite matches table names without regard to case, so
        // the read finds that table.
        if (! _infoAutoCompleteSearchTermEntity.equals(_existingAutoCompleteSearchTermEntity)) {
          throw new IllegalStateException("Migration didn't properly handle AutoCompleteSearchTermEntity(via.rider.repository.entities.AutoCompleteSearchTermEntity).\n"
                  + " Expected:\n" + _infoAutoCompleteSearchTermEntity + "\n"
                  + " Found:\n" + _existingAutoCompleteSearchTermEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsGooglePlaceEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsGooglePlaceEntity.put("placeId", new TableInfo.Column("placeId", "TEXT", true, 1));
        _columnsGooglePlaceEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGooglePlaceEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsGooglePlaceEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsGooglePlaceEntity.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGooglePlaceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGooglePlaceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGooglePlaceEntity = new TableInfo("GooglePlaceEntity", _columnsGooglePlaceEntity, _foreignKeysGooglePlaceEntity, _indicesGooglePlaceEntity);
        final TableInfo _existingGooglePlaceEntity = TableInfo.read(_db, "GooglePlaceEntity");
        // GooglePlaceEntity must match MIGRATION_3_4 column for column, with placeId as the key
        // and name the only nullable column.
        if (! _infoGooglePlaceEntity.equals(_existingGooglePlaceEntity)) {
          throw new IllegalStateException("Migration didn't properly handle GooglePlaceEntity(via.rider.repository.entities.GooglePlaceEntity).\n"
                  + " Expected:\n" + _infoGooglePlaceEntity + "\n"
                  + " Found:\n" + _existingGooglePlaceEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsExpenseCodeEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsExpenseCodeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpenseCodeEntity.put("expenseCodeName", new TableInfo.Column("expenseCodeName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenseCodeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenseCodeEntity = new HashSet<TableInfo.Index>(1);
        // ExpenseCodeEntity is the only table whose expected set includes an index, so a migration
        // that skips the unique index on expenseCodeName fails this check.
        _indicesExpenseCodeEntity.add(new TableInfo.Index("index_ExpenseCodeEntity_expenseCodeName", true, Arrays.asList("expenseCodeName")));
        final TableInfo _infoExpenseCodeEntity = new TableInfo("ExpenseCodeEntity", _columnsExpenseCodeEntity, _foreignKeysExpenseCodeEntity, _indicesExpenseCodeEntity);
        final TableInfo _existingExpenseCodeEntity = TableInfo.read(_db, "ExpenseCodeEntity");
        if (! _infoExpenseCodeEntity.equals(_existingExpenseCodeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ExpenseCodeEntity(via.rider.repository.entities.ExpenseCodeEntity).\n"
                  + " Expected:\n" + _infoExpenseCodeEntity + "\n"
                  + " Found:\n" + _existingExpenseCodeEntity);
        }
        // TableInfo.read is given the name 'PoiEntity', and SQLite matches table names without
        // regard to case, so the 'poientity' table built by the migrations is the one compared.
        final HashMap<String, TableInfo.Column> _columnsPoiEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsPoiEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPoiEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsPoiEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsPoiEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPoiEntity.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0));
        _columnsPoiEntity.put("poiId", new TableInfo.Column("poiId", "TEXT", true, 1));
        // detailedIdentifier is nullable here, matching the plain ADD COLUMN in MIGRATION_8_9.
        _columnsPoiEntity.put("detailedIdentifier", new TableInfo.Column("detailedIdentifier", "TEXT", false, 0));
        _columnsPoiEntity.put("mPoiType", new TableInfo.Column("mPoiType", "INTEGER", false, 0));
        // The three flag columns must be NOT NULL, which is why MIGRATION_7_8 rebuilds the table
        // instead of adding them with ALTER TABLE.
        _columnsPoiEntity.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        _columnsPoiEntity.put("isOnMap", new TableInfo.Column("isOnMap", "INTEGER", true, 0));
        _columnsPoiEntity.put("isManuallySelected", new TableInfo.Column("isManuallySelected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoiEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoiEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoiEntity = new TableInfo("PoiEntity", _columnsPoiEntity, _foreignKeysPoiEntity, _indicesPoiEntity);
        final TableInfo _existingPoiEntity = TableInfo.read(_db, "PoiEntity");
        if (! _infoPoiEntity.equals(_existingPoiEntity)) {
          throw new IllegalStateException("Migration didn't properly handle PoiEntity(via.rider.repository.entities.PoiEntity).\n"
                  + " Expected:\n" + _infoPoiEntity + "\n"
                  + " Found:\n" + _existingPoiEntity);
        }
      }
    }, "165a043808954d5af143e9b88ad06173", "14ee349d03b63e5e656e60c9c888d871");
    // The helper is built by the factory from the builder's configuration, using the file name and
    // the callback above. The callback runs only when the helper opens the file, for example on
    // the manager's getWritableDatabase call.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers. A new entity table has to be named here as
    // well as in createAllTables, dropAllTables, clearAllTables and validateMigration.
    return new InvalidationTracker(this, "AddressEntity", "SeasonalConfigEntity", "CustomIconEntity", "CustomColorEntity", "AutoCompleteSearchTermEntity", "GooglePlaceEntity", "ExpenseCodeEntity", "PoiEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction, so either every table is emptied or, if one
      // fails, none are. Rows go, but the tables, the index and room_master_table remain.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AddressEntity`");
      _db.execSQL("DELETE FROM `SeasonalConfigEntity`");
      _db.execSQL("DELETE FROM `CustomIconEntity`");
      _db.execSQL("DELETE FROM `CustomColorEntity`");
      _db.execSQL("DELETE FROM `AutoCompleteSearchTermEntity`");
      _db.execSQL("DELETE FROM `GooglePlaceEntity`");
      _db.execSQL("DELETE FROM `ExpenseCodeEntity`");
      _db.execSQL("DELETE FROM `PoiEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back to the main
      // file. VACUUM, which SQLite cannot run inside a transaction, then shrinks the file, and the
      // inTransaction check skips it while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AddressDao getAddressDao() {
    // Double-checked lazy creation: the unlocked read returns an existing DAO at once, and the
    // second check under the lock stops two threads from each building one, so every caller gets
    // the same instance.
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDao_Impl(this);
        }
        return _addressDao;
      }
    }
  }

  @Override
  public SeasonalConfigDao getSeasonalConfigDao() {
    if (_seasonalConfigDao != null) {
      return _seasonalConfigDao;
    } else {
      synchronized(this) {
        // Locking on this database object, as every DAO getter does, serializes first creation
        // across all five getters.
        if(_seasonalConfigDao == null) {
          _seasonalConfigDao = new SeasonalConfigDao_Impl(this);
        }
        return _seasonalConfigDao;
      }
    }
  }

  @Override
  public ExpenseCodeDao getExpenseCodeDao() {
    if (_expenseCodeDao != null) {
      return _expenseCodeDao;
    } else {
      synchronized(this) {
        // Each DAO is built with this database, so it runs its queries through the open helper and
        // transactions set up here.
        if(_expenseCodeDao == null) {
          _expenseCodeDao = new ExpenseCodeDao_Impl(this);
        }
        return _expenseCodeDao;
      }
    }
  }

  @Override
  public PoiDao getPoiDao() {
    if (_poiDao != null) {
      return _poiDao;
    } else {
      synchronized(this) {
        // The check repeated inside the lock matters when two threads both saw null above; the
        // second to enter finds the DAO already built.
        if(_poiDao == null) {
          _poiDao = new PoiDao_Impl(this);
        }
        return _poiDao;
      }
    }
  }

  @Override
  public GooglePlacesDao getGooglePlacesDao() {
    if (_googlePlacesDao != null) {
      return _googlePlacesDao;
    } else {
      synchronized(this) {
        // Once set, the field is never reset by the code shown, so later calls take the unlocked
        // path and return this instance.
        if(_googlePlacesDao == null) {
          _googlePlacesDao = new GooglePlacesDao_Impl(this);
        }
        return _googlePlacesDao;
      }
    }
  }
}
