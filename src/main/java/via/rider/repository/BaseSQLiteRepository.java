/*
 * SQLiteOpenHelper base for a one-table store. The subclass supplies the CREATE statement and the
 * table name; this class creates the table, recreates it on upgrade, and offers a copied query and
 * an update-or-insert write. Both data methods are synchronized on the instance, so one repository
 * object runs them one at a time.
 */
package via.rider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small SQLite database with one table, which the subclass describes. Query results are copied
 * into memory, so no database cursor stays open.
 */
public abstract class BaseSQLiteRepository extends SQLiteOpenHelper {

    public BaseSQLiteRepository(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
    }

    public abstract String getCreateTableQuery();

    public abstract String getTableName();

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getCreateTableQuery());
    }

    /**
     * A new version starts from an empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }

    protected synchronized MatrixCursor rawQuery(String query, String[] selectionArgs) {
        // try-with-resources closes the database cursor once every row is copied, even if copying
        // throws, so the returned MatrixCursor is the only cursor left.
        try (Cursor cursor = getReadableDatabase().rawQuery(query, selectionArgs)) {
            // Sizes the copy from the row count so it does not have to regrow.
            MatrixCursor result = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Copies each column by its stored SQLite type, so integers stay Long and
                    // floats stay Double rather than turning into strings.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = cursor.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            row[i] = null;
                            break;
                        default:
                            row[i] = cursor.getString(i);
                    }
                }
                result.addRow(row);
            }
            return result;
        }
    }

    /**
     * Updates the matching rows; when there is none the values are added as a new row.
     */
    protected synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int rows = getWritableDatabase().update(table, values, whereClause, whereArgs);
        // Returns the number of rows updated, 1 after a successful insert, or 0 when insert
        // reports -1; with no matching row and a good insert, the result is 1. The where clause
        // plays no part in the insert, so the values must themselves hold whatever the clause
        // matched on.
        return rows > 0 ? rows : (getWritableDatabase().insert(table, null, values) == -1 ? 0 : 1);
    }
}
