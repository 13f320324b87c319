/*
 * Implements ExpenseCodeDao directly on Room's runtime classes: one insertion adapter, one shared
 * delete statement, and queries whose rows all pass through convert. Writes run synchronously
 * inside their own transaction, while reads are deferred. getAll returns an RxJava Single that
 * queries when it is subscribed, and the paging methods return factories whose
 * LimitOffsetDataSource pages through the same query. Every list is ordered by id descending, so
 * the newest inserted code comes first.
 */
package via.rider.repository.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import via.rider.repository.entities.ExpenseCodeEntity;

/**
 * Room implementation of ExpenseCodeDao, written in the style of the generated DAOs. A replaced
 * name gets a new id, so it moves to the top of the newest-first lists.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpenseCodeDao_Impl implements ExpenseCodeDao {
    private final RoomDatabase __db;

    // Built once in the constructor and reused for every insert.
    private final EntityInsertionAdapter __insertionAdapterOfExpenseCodeEntity;

    // Room hands out the compiled statement for one use at a time, so each acquire must be paired
    // with a release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ExpenseCodeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // An id of 0 is bound as NULL, so SQLite assigns the next autoincrement id.
        this.__insertionAdapterOfExpenseCodeEntity = new EntityInsertionAdapter<ExpenseCodeEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ExpenseCodeEntity`(`id`,`expenseCodeName`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExpenseCodeEntity value) {
                stmt.bindLong(1, value.getId());
                // A null name is stored as SQL NULL rather than as text.
                if (value.getExpenseCodeName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getExpenseCodeName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM expensecodeentity";
                return _query;
            }
        };
    }

    @Override
    public void insertOrReplace(ExpenseCodeEntity reports) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // change back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExpenseCodeEntity.insert(reports);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is released in finally after endTransaction, so it goes back even when the
        // delete throws.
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
    public Single<List<ExpenseCodeEntity>> getAll() {
        final String _sql = "SELECT * FROM expensecodeentity ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs only when the Single is subscribed, on whatever scheduler the caller
        // chooses, and each subscription runs it again.
        return Single.fromCallable(new Callable<List<ExpenseCodeEntity>>() {
            @Override
            public List<ExpenseCodeEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    return convert(_cursor);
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
    public DataSource.Factory<Integer, ExpenseCodeEntity> getFilteredForPaging(String codeName) {
        // codeName is the whole LIKE pattern, so the caller must add its own % wildcards; without
        // them only names equal to it match, ignoring ASCII case under SQLite's default LIKE, and
        // a null pattern matches no rows.
        final String _sql = "SELECT * FROM expensecodeentity WHERE expenseCodeName LIKE ? ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (codeName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, codeName);
        }
        return pagingFactory(_statement);
    }

    @Override
    public DataSource.Factory<Integer, ExpenseCodeEntity> getAllForPaging() {
        final String _sql = "SELECT * FROM expensecodeentity ORDER BY id DESC";
        return pagingFactory(RoomSQLiteQuery.acquire(_sql, 0));
    }

    private DataSource.Factory<Integer, ExpenseCodeEntity> pagingFactory(final RoomSQLiteQuery _statement) {
        return new DataSource.Factory<Integer, ExpenseCodeEntity>() {
            @Override
            public LimitOffsetDataSource<ExpenseCodeEntity> create() {
                // false means pages are not read inside a transaction; the table name lets the
                // data source invalidate itself when expensecodeentity changes, so the paged list
                // reloads.
                return new LimitOffsetDataSource<ExpenseCodeEntity>(__db, _statement, false, "expensecodeentity") {
                    @Override
                    protected List<ExpenseCodeEntity> convertRows(Cursor cursor) {
                        return convert(cursor);
                    }
                };
            }
        };
    }

    private static List<ExpenseCodeEntity> convert(Cursor _cursor) {
        // Columns are found by name, so SELECT * works whatever the column order; a missing column
        // throws.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfExpenseCodeName = _cursor.getColumnIndexOrThrow("expenseCodeName");
        final List<ExpenseCodeEntity> _result = new ArrayList<ExpenseCodeEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final ExpenseCodeEntity _item = new ExpenseCodeEntity(_cursor.getString(_cursorIndexOfExpenseCodeName));
            // The id is set after construction because the constructor takes only the name.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
        }
        return _result;
    }
}
