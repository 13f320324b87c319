/*
 * Implements GooglePlacesDao with Room's adapters and raw cursors. Inserts replace any conflicting
 * row, deletes match on placeId alone, and both run in their own transaction. Reads run
 * synchronously on the calling thread and map every row through read. Each query acquires a pooled
 * RoomSQLiteQuery and releases it, together with the cursor, in a finally block, so nothing leaks
 * when reading a row throws.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import via.rider.repository.entities.GooglePlaceEntity;

/**
 * Room implementation of GooglePlacesDao, written in the style of the generated DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GooglePlacesDao_Impl implements GooglePlacesDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfGooglePlaceEntity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGooglePlaceEntity;

    public GooglePlacesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGooglePlaceEntity = new EntityInsertionAdapter<GooglePlaceEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `GooglePlaceEntity`(`placeId`,`name`,`latitude`,`longitude`,`updatedAt`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GooglePlaceEntity value) {
                // Null strings must be bound with bindNull, since bindString rejects null.
                if (value.getPlaceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlaceId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The coordinates and the updatedAt time are primitives that cannot be null, so
                // they bind directly.
                stmt.bindDouble(3, value.getLatitude());
                stmt.bindDouble(4, value.getLongitude());
                stmt.bindLong(5, value.getUpdatedAt());
            }
        };
        this.__deletionAdapterOfGooglePlaceEntity = new EntityDeletionOrUpdateAdapter<GooglePlaceEntity>(__db) {
            @Override
            public String createQuery() {
                // Only placeId is compared, so any entity with the same placeId deletes the stored
                // row, whatever its other fields hold.
                return "DELETE FROM `GooglePlaceEntity` WHERE `placeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GooglePlaceEntity value) {
                if (value.getPlaceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlaceId());
                }
            }
        };
    }

    @Override
    public void insertOrReplace(GooglePlaceEntity place) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfGooglePlaceEntity.insert(place);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePlace(GooglePlaceEntity place) {
        __db.beginTransaction();
        try {
            // handle runs the bound delete; a placeId with no stored row deletes nothing and
            // raises no error.
            __deletionAdapterOfGooglePlaceEntity.handle(place);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public GooglePlaceEntity getPlace(String placeId) {
        final String _sql = "SELECT * FROM GooglePlaceEntity WHERE placeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (placeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, placeId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // A missing place gives null; if several rows matched, only the first would be read.
            return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<GooglePlaceEntity> getAllPlaces() {
        final String _sql = "SELECT * FROM GooglePlaceEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<GooglePlaceEntity> _result = new ArrayList<GooglePlaceEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static GooglePlaceEntity read(Cursor _cursor) {
        // Column indexes are looked up by name for each row; a missing column throws
        // IllegalArgumentException.
        return new GooglePlaceEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("placeId")),
                _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                _cursor.getDouble(_cursor.getColumnIndexOrThrow("latitude")),
                _cursor.getDouble(_cursor.getColumnIndexOrThrow("longitude")),
                _cursor.getLong(_cursor.getColumnIndexOrThrow("updatedAt")));
    }
}
