/*
 * Stores and reads a city's seasonal theme config, its icons and its colours in three Room tables.
 * The constructor builds one insertion adapter per table, and each adapter binds an entity's
 * fields in the order of its INSERT OR REPLACE column list. The public insertOrReplace methods
 * pass their adapter to the shared insert helper, which runs it in a transaction. Deletes go
 * through delete, which compiles the SQL, binds an optional name and runs it in a transaction.
 * Reads go through query, and each read method maps the returned cursor to entities and closes it
 * itself.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;

/**
 * Room implementation of SeasonalConfigDao, written in the style of the generated DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SeasonalConfigDao_Impl implements SeasonalConfigDao {
    // Every statement, query and transaction in this DAO runs against this database, which is set
    // once in the constructor.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insert into that table.
    private final EntityInsertionAdapter __insertionAdapterOfSeasonalConfigEntity;

    private final EntityInsertionAdapter __insertionAdapterOfCustomIconEntity;

    private final EntityInsertionAdapter __insertionAdapterOfCustomColorEntity;

    public SeasonalConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSeasonalConfigEntity = new EntityInsertionAdapter<SeasonalConfigEntity>(__db) {
            @Override
            public String createQuery() {
                // A config whose version (the primary key) is already stored overwrites that row
                // instead of failing. The column order here must match the bind indexes below.
                return "INSERT OR REPLACE INTO `SeasonalConfigEntity`(`version`,`startDate`,`expirationDate`,`isReady`,`cityId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SeasonalConfigEntity value) {
                bindString(stmt, 1, value.getVersion());
                stmt.bindLong(2, value.getStartDate());
                stmt.bindLong(3, value.getExpirationDate());
                // SQLite has no boolean type, so isReady is stored as 1 or 0 and read back in
                // getSeasonalConfig with "!= 0".
                stmt.bindLong(4, value.isReady() ? 1 : 0);
                stmt.bindLong(5, value.getCityId());
            }
        };
        this.__insertionAdapterOfCustomIconEntity = new EntityInsertionAdapter<CustomIconEntity>(__db) {
            @Override
            public String createQuery() {
                // Inserting an icon whose name is already stored replaces the old file path.
                return "INSERT OR REPLACE INTO `CustomIconEntity`(`name`,`filePath`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomIconEntity value) {
                bindString(stmt, 1, value.getName());
                bindString(stmt, 2, value.getFilePath());
            }
        };
        this.__insertionAdapterOfCustomColorEntity = new EntityInsertionAdapter<CustomColorEntity>(__db) {
            @Override
            public String createQuery() {
                // Inserting a colour whose name is already stored replaces its value.
                return "INSERT OR REPLACE INTO `CustomColorEntity`(`name`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomColorEntity value) {
                bindString(stmt, 1, value.getName());
                bindString(stmt, 2, value.getValue());
            }
        };
    }

    // Nullable getters are bound through this helper, so a null field is stored as SQL NULL and is
    // never passed to bindString.
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    // Each insert gets its own transaction. If adapter.insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    private void insert(EntityInsertionAdapter adapter, Object entity) {
        __db.beginTransaction();
        try {
            adapter.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs a delete; the argument, when given, is bound to its only placeholder.
     */
    private void delete(String sql, String arg) {
        // The statement is compiled on every call, and its argument is bound before the
        // transaction opens.
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        // Only the deletes filtered by name pass an argument. The whole-table deletes pass null
        // and bind nothing.
        if (arg != null) {
            _stmt.bindString(1, arg);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private Cursor query(String sql, String arg) {
        // The argument count is 1 only when an argument is given, which matches the single
        // placeholder in the filtered selects.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg != null ? 1 : 0);
        if (arg != null) {
            _statement.bindString(1, arg);
        }
        try {
            // The cursor is returned open, and every caller closes it in its own finally. The
            // pooled query is released as soon as the cursor exists.
            return __db.query(_statement);
        } finally {
            _statement.release();
        }
    }

    @Override
    public SeasonalConfigEntity getSeasonalConfig() {
        // The SQL has no ORDER BY, so if several versions are stored, the row returned is
        // whichever one SQLite yields first.
        final Cursor _cursor = query("SELECT * FROM SeasonalConfigEntity LIMIT 1", null);
        try {
            // An empty table gives null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final SeasonalConfigEntity _result = new SeasonalConfigEntity(
                    _cursor.getString(_cursor.getColumnIndexOrThrow("version")),
                    _cursor.getLong(_cursor.getColumnIndexOrThrow("startDate")),
                    _cursor.getLong(_cursor.getColumnIndexOrThrow("expirationDate")),
                    _cursor.getLong(_cursor.getColumnIndexOrThrow("cityId")));
            // isReady is not a constructor argument, so it is set after the entity is built.
            _result.setReady(_cursor.getInt(_cursor.getColumnIndexOrThrow("isReady")) != 0);
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void insertOrReplace(SeasonalConfigEntity config) {
        insert(__insertionAdapterOfSeasonalConfigEntity, config);
    }

    @Override
    public void deleteSeasonalConfigs() {
        // Removes every stored config, whatever its version or city.
        delete("DELETE FROM SeasonalConfigEntity", null);
    }

    @Override
    public CustomIconEntity getCustomIcon(String name) {
        final Cursor _cursor = query("SELECT * FROM CustomIconEntity WHERE name = ?", name);
        try {
            // name is the primary key, so at most one row matches. The result is null when no row
            // matches.
            return _cursor.moveToFirst() ? new CustomIconEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                    _cursor.getString(_cursor.getColumnIndexOrThrow("filePath"))) : null;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void insertOrReplace(CustomIconEntity icon) {
        insert(__insertionAdapterOfCustomIconEntity, icon);
    }

    @Override
    public void deleteCustomIcon(String name) {
        // Deletes only the table row. Nothing here touches the file at its filePath.
        delete("DELETE FROM CustomIconEntity WHERE name = ?", name);
    }

    @Override
    public List<CustomIconEntity> getCustomIcons() {
        final Cursor _cursor = query("SELECT * FROM CustomIconEntity", null);
        try {
            // getCount sizes the list up front. moveToNext starts before the first row and visits
            // every row, so an empty table returns an empty list, never null.
            final List<CustomIconEntity> _result = new ArrayList<CustomIconEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new CustomIconEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("filePath"))));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void deleteCustomIcons() {
        // Clears all icons at once.
        delete("DELETE FROM CustomIconEntity", null);
    }

    @Override
    public CustomColorEntity getCustomColor(String name) {
        final Cursor _cursor = query("SELECT * FROM CustomColorEntity WHERE name = ?", name);
        try {
            // name is the primary key, so at most one colour matches. The result is null when none
            // does.
            return _cursor.moveToFirst() ? new CustomColorEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                    _cursor.getString(_cursor.getColumnIndexOrThrow("value"))) : null;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void insertOrReplace(CustomColorEntity color) {
        insert(__insertionAdapterOfCustomColorEntity, color);
    }

    @Override
    public void deleteCustomColor(String name) {
        delete("DELETE FROM CustomColorEntity WHERE name = ?", name);
    }

    @Override
    public void deleteCustomColors() {
        // Clears all colours at once.
        delete("DELETE FROM CustomColorEntity", null);
    }
}
